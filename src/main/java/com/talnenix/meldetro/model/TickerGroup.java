/*
 * Pairs a list of tickers with an average yield supplied by the caller and an optional Group set
 * later. Replacing the list does not recompute avgYield.
 */
package com.talnenix.meldetro.model;

import java.util.List;

public class TickerGroup {
    private Group tGroup;
    private List<Ticker> tickerList;
    private double avgYield;

    public TickerGroup(List<Ticker> tickerList, double avgYield) {
        this.tickerList = tickerList;
        this.avgYield = avgYield;
    }

    public double getAvgYield() {
        return avgYield;
    }

    public String getAvgYieldString() {
        // Two decimals plus a percent sign in the default locale, so 3.456 becomes "3.46%".
        return String.format("%.2f%%",avgYield);
    }

    public List<Ticker> getTickerList() {
        return tickerList;
    }

    public Group gettGroup() {
        return tGroup;
    }

    public void setAvgYield(double avgYield) {
        this.avgYield = avgYield;
    }

    public void setTickerList(List<Ticker> tickerList) {
        this.tickerList = tickerList;
    }

    public void settGroup(Group tGroup) {
        this.tGroup = tGroup;
    }
}
