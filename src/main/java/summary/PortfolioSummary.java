/*
 * Plain data holder that is filled by setters and read by getters. No method derives one figure
 * from another, so netValue or the yields stay whatever was last set, even after cost or value
 * change. Until they are set, the numbers are 0, the flags false and currency null. The setters
 * take any value, including negatives or NaN, without checks.
 */
package summary;

/**
 * Totals of a portfolio (PortfolioCalculator) or of one holding (TickerCalculator): value, cost,
 * net gain, dividends, change and yields, in one currency.
 */
public final class PortfolioSummary {

    private String currency;
    private double currentValue;
    private double cost;
    private double netValue;
    private double dividendTotal;
    private double change;
    private double portfolioYield;
    private double effectiveYield;
    /**
     * Stored as given with no scaling, so whether five percent is held as 5 or 0.05 is up to
     * whoever sets it.
     */
    private double priceReturnPct;
    /**
     * The two flags do not depend on the figures; setting empty does not reset any amount.
     */
    private boolean empty;
    private boolean singleCurrency;

    public final String getCurrency() {
        return currency;
    }

    public final void setCurrency(String currency) {
        this.currency = currency;
    }

    public final double getCurrentValue() {
        return currentValue;
    }

    public final void setCurrentValue(double currentValue) {
        this.currentValue = currentValue;
    }

    public final double getCost() {
        return cost;
    }

    public final void setCost(double cost) {
        this.cost = cost;
    }

    public final double getNetValue() {
        return netValue;
    }

    public final void setNetValue(double netValue) {
        this.netValue = netValue;
    }

    public final double getDividendTotal() {
        return dividendTotal;
    }

    public final void setDividendTotal(double dividendTotal) {
        this.dividendTotal = dividendTotal;
    }

    public final double getChange() {
        return change;
    }

    public final void setChange(double change) {
        this.change = change;
    }

    public final double getPortfolioYield() {
        return portfolioYield;
    }

    public final void setPortfolioYield(double portfolioYield) {
        this.portfolioYield = portfolioYield;
    }

    public final double getEffectiveYield() {
        return effectiveYield;
    }

    public final void setEffectiveYield(double effectiveYield) {
        this.effectiveYield = effectiveYield;
    }

    public final double getPriceReturnPct() {
        return priceReturnPct;
    }

    public final void setPriceReturnPct(double priceReturnPct) {
        this.priceReturnPct = priceReturnPct;
    }

    public final boolean isEmpty() {
        return empty;
    }

    public final void setEmpty(boolean empty) {
        this.empty = empty;
    }

    public final boolean isSingleCurrency() {
        return singleCurrency;
    }

    public final void setSingleCurrency(boolean singleCurrency) {
        this.singleCurrency = singleCurrency;
    }

    @Override
    public String toString() {
        // Only currency and the five value and yield figures are printed; change, priceReturnPct
        // and both flags do not appear in the output.
        return "PortfolioSummary{currency=" + currency + ", currentValue=" + currentValue
                + ", cost=" + cost + ", netValue=" + netValue + ", dividendTotal=" + dividendTotal
                + ", portfolioYield=" + portfolioYield + ", effectiveYield=" + effectiveYield + "}";
    }
}
