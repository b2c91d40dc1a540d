/*
 * Checks how coroutine contexts combine through plus, minusKey and getElement, using plain
 * elements and one interceptor element, and reads the resulting order through toString.
 */
package app.coroutine;

import static org.junit.Assert.*;

import org.junit.Test;

public class ContextTest {
    /**
     * The two anonymous keys are told apart by identity, so elements under A and B never replace
     * each other.
     */
    static final Key A = new Key() {}, B = new Key() {};

    static class El extends ContextElement {
        final String name;
        El(Key key, String name) { super(key); this.name = name; }
        @Override public String toString() { return name; }
    }

    static class Icp extends El implements Interceptor {
        Icp() { super(InterceptorKey.INSTANCE, "I"); }
    }

    @Test
    public void plusKeepsInterceptorOutermostAndReplacesByKey() {
        El a = new El(A, "A"), b = new El(B, "B");
        Icp i = new Icp();
        CoroutineContext c = i.plus(a).plus(b);
        assertEquals("[A, B, I]", c.toString());
        assertSame(i, ((CombinedContext) c).element);
        assertSame(a, c.getElement(A));
        // A second element under key A drops the old one and is appended before the interceptor,
        // so A moves from first to second place.
        assertEquals("[B, A2, I]", c.plus(new El(A, "A2")).toString());
        assertEquals("[A, B]", a.plus(b).toString());
        assertEquals("[B, I]", c.minusKey(A).toString());
        assertSame(b, c.minusKey(A).minusKey(InterceptorKey.INSTANCE));
        assertSame(EmptyContext.INSTANCE, a.minusKey(A));
        assertNull(a.getElement(B));
        // Adding the empty context on either side returns the other context unchanged, so a single
        // element stays itself instead of being wrapped.
        assertSame(a, EmptyContext.INSTANCE.plus(a).plus(EmptyContext.INSTANCE));
    }
}
