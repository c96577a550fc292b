/*
 * Turns a TimeRange into a span of seconds and a bar interval, then joins them with the current
 * time and the symbol into one query URL.
 */
package request;

import app.dividend2.HistoryUrlBuilder;
import app.dividend3.TimeRange;

/**
 * Builds the v8 chart URL of one symbol for a chart range: the period runs from the start of the
 * range to now, with a bar interval that suits its length.
 */
public final class ChartRequestBuilder {
    /**
     * One day in seconds, held as a long so every product below and the subtraction from now are
     * done in long arithmetic.
     */
    private static final long DAY = 24L * 60 * 60;
    private final TimeRange chartType;

    public ChartRequestBuilder(TimeRange chartType) {
        this.chartType = chartType;
    }

    private long rangeSeconds() {
        // Months and years round up to 31, 92, 183 and 366 days, so M1 starts 31 × 86,400 =
        // 2,678,400 seconds before now. Any range not listed gets one day.
        switch (chartType) {
            case D5: return 5 * DAY;
            case M1: return 31 * DAY;
            case M3: return 92 * DAY;
            case M6: return 183 * DAY;
            case Y1: return 366 * DAY;
            case Y5: return 5 * 366 * DAY;
            case Y10: return 10 * 366 * DAY;
            default: return DAY;
        }
    }

    private String interval() {
        // Only the five- and ten-year ranges use coarser bars; all others, including unlisted
        // ones, use daily bars.
        switch (chartType) {
            case Y5: return "1wk";
            case Y10: return "1mo";
            default: return "1d";
        }
    }

    /**
     * @param withEvents asks for the dividend and split events of the period too
     */
    public String build(String symbol, boolean withEvents) {
        long now = new HistoryUrlBuilder().nowSeconds();
        String url = "https://query2.finance.yahoo.com/v8/finance/chart/" + symbol
                + "?formatted=true&lang=en-US&region=US&period1=" + (now - rangeSeconds())
                + "&period2=" + now + "&interval=" + interval();
        return withEvents ? url + "&events=div|split" : url;
    }
}
