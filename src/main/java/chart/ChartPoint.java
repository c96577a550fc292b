/*
 * Immutable value whose two fields are fixed by the constructor and only read back through the
 * getters.
 */
package chart;

/**
 * One point of a price chart: the epoch second of the bar and its closing price.
 */
public final class ChartPoint {
    private final long timestamp;
    private final double value;

    /**
     * Timestamps are seconds, so multiply by 1000 before making a Date from one.
     */
    public ChartPoint(long timestamp, double value) {
        this.timestamp = timestamp;
        this.value = value;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final double getValue() {
        return this.value;
    }
}
