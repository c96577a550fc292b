/*
 * Data for one chart slice: symbol, currency and value are copied from the ticker when the object
 * is built. The weight is filled in later by Portfolio.computeTotalValue.
 */
package app.portfolio3;

import com.talnenix.meldetro.model.Ticker;

import portfolio.TickerValueKt;

import kotlin.jvm.internal.Intrinsics;

public final class Holding {
    private final Ticker ticker;
    private final String currency;
    private final double value;
    private final String symbol;
    /**
     * Null until Portfolio.computeTotalValue assigns this holding's share of the total.
     */
    private Double weight;

    public Holding(Ticker ticker) {
        Intrinsics.checkNotNullParameter(ticker, "ticker");
        this.ticker = ticker;
        // The value is a snapshot taken here; later changes to the ticker are not reflected.
        this.value = TickerValueKt.currentValue(this.ticker);
        this.symbol = this.ticker.getSymbol();
        this.currency = this.ticker.getCurrency();
    }

    public final String getCurrency() {
        return this.currency;
    }

    public final Double getWeight() {
        return this.weight;
    }

    public final String getSymbol() {
        return this.symbol;
    }

    public final double getValue() {
        return this.value;
    }

    public final void setWeight(Double weight) {
        this.weight = weight;
    }

}
