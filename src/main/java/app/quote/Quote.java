/*
 * Mutable value object for the quote of one symbol: a parser creates it with the symbol, then
 * calls a setter for each field present in the response, and the screens read the getters. Prices,
 * changes and ratios are Doubles and times are Longs. Only the symbol is fixed at construction,
 * and getDate derives a calendar day from the market time instead of storing one.
 */
package app.quote;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One quote of the finance quote JSON, as filled by the QuoteParser implementations. Numbers are
 * boxed: null means the value never came in.
 */
public class Quote {

    /**
     * This is the only final field; every other value can be replaced through its setter at any
     * time.
     */
    private final String symbol;
    private String currency;
    private String marketState;
    private String description;
    /**
     * This class does no conversion or rounding; values are kept exactly as set.
     */
    private Double currentPrice;
    private Double change;
    private Double percentChange;
    private Double dividend;
    private Double yield;
    private Double trailingDividend;
    private Double trailingAnnualDividendYield;
    private Double forwardDividendRate;
    private Double forwardDividendYield;
    /**
     * Every Double field stays null until its setter runs, so readers must check for null before
     * unboxing.
     */
    private Double beta;
    private Double fiftyTwoWeekLow;
    private Double fiftyTwoWeekHigh;
    private Double earningsPerShare;
    private Double peRatio;
    private Double forwardPE;
    private Long marketTime;
    private Long dividendDate;

    public Quote(String symbol) {
        this.symbol = symbol;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getMarketState() {
        return marketState;
    }

    public void setMarketState(String marketState) {
        this.marketState = marketState;
    }

    /** The long company name. */
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** Regular market price. */
    public Double getCurrentPrice() {
        return currentPrice;
    }

    /**
     * Accepts null, which marks the price as unknown again.
     */
    public void setCurrentPrice(Double currentPrice) {
        this.currentPrice = currentPrice;
    }

    /** Regular market change. */
    public Double getChange() {
        return change;
    }

    public void setChange(Double change) {
        this.change = change;
    }

    /** Regular market change in percent. */
    public Double getPercentChange() {
        return percentChange;
    }

    public void setPercentChange(Double percentChange) {
        this.percentChange = percentChange;
    }

    /** Annual dividend rate. */
    public Double getDividend() {
        return dividend;
    }

    public void setDividend(Double dividend) {
        this.dividend = dividend;
    }

    /** Dividend yield. */
    public Double getYield() {
        return yield;
    }

    public void setYield(Double yield) {
        this.yield = yield;
    }

    /** Trailing annual dividend rate. */
    public Double getTrailingDividend() {
        return trailingDividend;
    }

    public void setTrailingDividend(Double trailingDividend) {
        this.trailingDividend = trailingDividend;
    }

    public void setTrailingAnnualDividendYield(Double trailingAnnualDividendYield) {
        this.trailingAnnualDividendYield = trailingAnnualDividendYield;
    }

    public Double getForwardDividendRate() {
        return forwardDividendRate;
    }

    public void setForwardDividendRate(Double forwardDividendRate) {
        this.forwardDividendRate = forwardDividendRate;
    }

    public Double getForwardDividendYield() {
        return forwardDividendYield;
    }

    public void setForwardDividendYield(Double forwardDividendYield) {
        this.forwardDividendYield = forwardDividendYield;
    }

    public Double getBeta() {
        return beta;
    }

    public void setBeta(Double beta) {
        this.beta = beta;
    }

    public Double getFiftyTwoWeekLow() {
        return fiftyTwoWeekLow;
    }

    public void setFiftyTwoWeekLow(Double fiftyTwoWeekLow) {
        this.fiftyTwoWeekLow = fiftyTwoWeekLow;
    }

    public Double getFiftyTwoWeekHigh() {
        return fiftyTwoWeekHigh;
    }

    public void setFiftyTwoWeekHigh(Double fiftyTwoWeekHigh) {
        this.fiftyTwoWeekHigh = fiftyTwoWeekHigh;
    }

    /** Trailing twelve months earnings per share. */
    public Double getEarningsPerShare() {
        return earningsPerShare;
    }

    public void setEarningsPerShare(Double earningsPerShare) {
        this.earningsPerShare = earningsPerShare;
    }

    /** Trailing price/earnings ratio. */
    public Double getPeRatio() {
        return peRatio;
    }

    public void setPeRatio(Double peRatio) {
        this.peRatio = peRatio;
    }

    public void setForwardPE(Double forwardPE) {
        this.forwardPE = forwardPE;
    }

    /** Regular market time, seconds since the epoch. */
    public Long getMarketTime() {
        return marketTime;
    }

    public void setMarketTime(Long marketTime) {
        this.marketTime = marketTime;
    }

    /**
     * The day of the regular market time as yyyy-MM-dd (device time zone); null without a market
     * time.
     */
    public String getDate() {
        // Zero is treated like a missing time, so neither gives a date.
        if (marketTime == null || marketTime == 0) {
            return null;
        }
        // Seconds become milliseconds before formatting, and Locale.US keeps the digits ASCII; for
        // example, 86400 becomes 86400000 ms, one day after the epoch, printed as that day in the
        // device's time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(marketTime * 1000));
    }

    /** Dividend date in milliseconds; null when unknown or too old. */
    public Long getDividendDate() {
        return dividendDate;
    }

    public void setDividendDate(Long dividendDate) {
        this.dividendDate = dividendDate;
    }
}
