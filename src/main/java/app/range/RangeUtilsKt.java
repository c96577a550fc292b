/*
 * Static entry points, each of which passes its arguments unchanged to the RangeFunctions method
 * of the same name and returns that result. The class keeps no state and adds no logic of its own.
 * Coercion, min and max, range building and random picking all happen in RangeFunctions.
 */
package app.range;

import app.random.RandomSource;

public abstract class RangeUtilsKt extends RangeFunctions {
    public static int coerceInInt(int value, int min, int max) {
        return RangeFunctions.coerceInInt(value, min, max);
    }

    public static double coerceInDouble(double value, double min, double max) {
        return RangeFunctions.coerceInDouble(value, min, max);
    }

    public static int maxOf(int first, int second) {
        return RangeFunctions.maxOf(first, second);
    }

    public static long maxOf(long first, long second) {
        return RangeFunctions.maxOf(first, second);
    }

    public static int minOf(int first, int second) {
        return RangeFunctions.minOf(first, second);
    }

    public static long minOf(long first, long second) {
        return RangeFunctions.minOf(first, second);
    }

    /**
     * The declared return type is IntProgression, while rangeUntil below declares IntRange.
     */
    public static IntProgression rangeTo(int from, int to) {
        return RangeFunctions.rangeTo(from, to);
    }

    /**
     * The caller's RandomSource is passed through, so the caller decides where the randomness
     * comes from.
     */
    public static int randomIn(IntRange intRange, RandomSource random) {
        return RangeFunctions.randomIn(intRange, random);
    }

    public static IntRange rangeUntil(int from, int to) {
        return RangeFunctions.rangeUntil(from, to);
    }
}
