/*
 * Singleton exposing one fixed index overview URL; the private constructor makes instance the only
 * object.
 */
package app.dividend3;

public final class MarketIndexUrls {
    public static final MarketIndexUrls instance = new MarketIndexUrls();
    private static final String overviewUrl;

    static {
        overviewUrl = "https://markets.businessinsider.com/ajax/IndexListTab/overview";
    }

    public final String getOverviewUrl() {
        return overviewUrl;
    }

    private MarketIndexUrls() {
    }
}
