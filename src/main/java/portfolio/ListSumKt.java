/*
 * Sums a list of doubles by reducing from the first element; an empty list returns 0.0 before the
 * reduce, and a null element throws NullPointerException when it is unboxed.
 */
package portfolio;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Simple extension to sum a list of numbers.
 */
public abstract class ListSumKt {

    public static final double sumValues(List<Double> list) {
        Intrinsics.checkNotNullParameter(list, "<this>");
        // The early return keeps the reduce below from throwing UnsupportedOperationException on
        // an empty list.
        if (list.isEmpty()) {
            return 0.0d;
        }
        Iterator iterator = ((Iterable) list).iterator();
        if (!iterator.hasNext()) {
            throw new UnsupportedOperationException("Empty collection can't be reduced.");
        }
        Object accumulator = iterator.next();
        while (iterator.hasNext()) {
            accumulator = Double.valueOf(((Number) accumulator).doubleValue() + ((Number) iterator.next()).doubleValue());
        }
        return ((Number) accumulator).doubleValue();
    }
}
