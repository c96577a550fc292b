/*
 * A closed int range with step 1, built on IntProgression and compared by its two ends. Any range
 * whose first is greater than its last counts as empty. All empty ranges are equal to each other
 * and hash to -1. The shared EMPTY instance is 1..0, reached through getEmpty or
 * Companion.getEmptyRange.
 */
package app.range;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class IntRange extends IntProgression {
    public static final Companion Companion = new Companion(null);

    private static final IntRange EMPTY = new IntRange(1, 0);

    public IntRange(int start, int endInclusive) {
        super(start, endInclusive, 1);
    }

    public boolean contains(int value) {
        // For 1..5, the value 3 is contained; in an empty range no value can be both at least
        // first and at most last.
        return getFirst() <= value && value <= getLast();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof IntRange) {
            // Bounds are compared only if at least one side is non-empty, so 5..2 equals 1..0.
            if (!isEmpty() || !((IntRange) obj).isEmpty()) {
                IntRange intRange = (IntRange) obj;
                if (getFirst() != intRange.getFirst() || getLast() != intRange.getLast()) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public Integer getEndInclusive() {
        return Integer.valueOf(getLast());
    }

    public Integer getStart() {
        return Integer.valueOf(getFirst());
    }

    @Override
    public int hashCode() {
        if (isEmpty()) {
            return -1;
        }
        // For 2..4 this gives 2 * 31 + 4 = 66.
        return (getFirst() * 31) + getLast();
    }

    @Override
    public boolean isEmpty() {
        return getFirst() > getLast();
    }

    @Override
    public String toString() {
        // Empty ranges still print their bounds, e.g. "1..0".
        return getFirst() + ".." + getLast();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final IntRange getEmptyRange() {
            return IntRange.getEmpty();
        }
    }

    public static final IntRange getEmpty() {
        return EMPTY;
    }

}
