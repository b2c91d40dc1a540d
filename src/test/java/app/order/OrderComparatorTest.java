/*
 * Checks that the two OrderComparator constants sort integers in natural and reverse order, that
 * reversing ascending returns the descending instance itself, and that comparing with null throws.
 */
package app.order;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class OrderComparatorTest {
    @Test
    @SuppressWarnings("unchecked")
    public void sortsBothWaysAndReverses() {
        List<Integer> list = new ArrayList<>(Arrays.asList(2, 3, 1));
        list.sort(OrderComparator.ASCENDING);
        assertEquals(Arrays.asList(1, 2, 3), list);
        list.sort(OrderComparator.DESCENDING);
        assertEquals(Arrays.asList(3, 2, 1), list);
        assertSame(OrderComparator.DESCENDING, OrderComparator.ASCENDING.reversed());
        assertThrows(NullPointerException.class, () -> OrderComparator.DESCENDING.compare(1, null));
    }
}
