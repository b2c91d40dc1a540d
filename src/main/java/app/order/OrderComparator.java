/*
 * Compares Comparable values: order 0 sorts in natural order and any other value sorts in reverse.
 * Two shared instances exist, and reversed() switches between them.
 */
package app.order;

import kotlin.jvm.internal.Intrinsics;

import java.util.Comparator;

public final class OrderComparator implements Comparator {
    public static final OrderComparator DESCENDING = new OrderComparator(1);

    public static final OrderComparator ASCENDING = new OrderComparator(0);

    public final int order;

    public OrderComparator(int order) {
        this.order = order;
    }

    @Override
    public int compare(Object o1, Object o2) {
        // Null arguments fail the parameter checks before compareTo runs, and an argument that is
        // not Comparable fails the cast.
        switch (order) {
            case 0: {
                Comparable a = (Comparable)o1;
                Comparable b = (Comparable)o2;
                Intrinsics.checkNotNullParameter(a, "a");
                Intrinsics.checkNotNullParameter(b, "b");
                return a.compareTo(b);
            }
            default: {
                Comparable a = (Comparable)o1;
                Comparable b = (Comparable)o2;
                Intrinsics.checkNotNullParameter(a, "a");
                Intrinsics.checkNotNullParameter(b, "b");

                // Swapping the operands reverses the order: compare(2, 5) is 5.compareTo(2), which
                // is positive, so 5 sorts before 2.
                return b.compareTo(a); } }
    }

    @Override
    public Comparator reversed() {
        Comparator comparator;
        switch (order) {
            // The other shared instance is returned rather than a wrapper, so
            // DESCENDING.reversed() is ASCENDING itself.
            case 0: comparator = DESCENDING; break;
            default: comparator = ASCENDING;
        }



        return comparator;
    }
}
