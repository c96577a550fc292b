/*
 * Decides whether a cached chart is older than one hour, measured from its stored date to the
 * current clock.
 */
package cache;

import app.cache2.CachedChart;

/**
 * A cached chart expires an hour after it was stored.
 */
public final class ChartCacheExpiry {
    private static final long MAX_AGE_MS = 60L * 60 * 1000;
    private final CachedChart cachedChart;

    public ChartCacheExpiry(CachedChart cachedChart) {
        this.cachedChart = cachedChart;
    }

    public boolean isExpired() {
        // Strictly greater, so a chart exactly 3,600,000 ms old is still fresh.
        return System.currentTimeMillis() - cachedChart.getDate().getTime() > MAX_AGE_MS;
    }
}
