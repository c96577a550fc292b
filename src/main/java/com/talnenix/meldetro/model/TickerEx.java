/*
 * Wraps one Ticker and multiplies its quantity by purchase price, current price or dividend to
 * give cost, value and payout.
 */
package com.talnenix.meldetro.model;

public class TickerEx {
    private Ticker tk;

    public TickerEx(Ticker tk) {
        this.tk = tk;
    }

    public double getCost() {
        return tk.getQty() * tk.getPurchasePrice();
    }

    public double getValue() {
        return tk.getQty() * tk.getCurrent();
    }

    public double getDividendPayAmount() {
        return tk.getQty()*tk.getDividend();
    }
}
