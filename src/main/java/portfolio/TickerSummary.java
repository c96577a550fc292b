/*
 * Computes a ticker's summary once, in the constructor, through TickerCalculator, and exposes its
 * values as raw doubles or as currency strings. Each getter falls back to 0.0 when the summary
 * field is null. Each format method passes its getter's value to CurrencyFormatter2 with two
 * decimals and the ticker's own currency. The summary is set only in the constructor, so later
 * changes to the ticker are not reflected.
 */
package portfolio;

import com.talnenix.meldetro.model.Ticker;

import summary.PortfolioSummary;
import format.CurrencyFormatter2;

import kotlin.jvm.internal.Intrinsics;

/**
 * Handles storing and calculating the summary for
 * the provided [Ticker]
 */
public final class TickerSummary {

    private PortfolioSummary summary;
    private final Ticker ticker;

    public TickerSummary(Ticker tk) {
        Intrinsics.checkNotNullParameter(tk, "tk");
        this.ticker = tk;
        // Running the calculation here means TickerValueKt.dividendValue may store a derived
        // dividend on the ticker as a side effect of construction.
        this.summary = new TickerCalculator(tk).calculate();
    }

    private final String formatCurrency(double x) {
        return new CurrencyFormatter2().format(x, 2, this.ticker.getCurrency());
    }

    public final double getCost() {
        PortfolioSummary portfolioSummary = this.summary;
        return portfolioSummary != null ? portfolioSummary.getCost() : 0.0d;
    }

    public final double getNetValue() {
        PortfolioSummary portfolioSummary = this.summary;
        return portfolioSummary != null ? portfolioSummary.getNetValue() : 0.0d;
    }

    public final String formatNetValue() {
        return formatCurrency(getNetValue());
    }

    public final double getPriceReturnPct() {
        PortfolioSummary portfolioSummary = this.summary;
        return portfolioSummary != null ? portfolioSummary.getPriceReturnPct() : 0.0d;
    }

    public final double getDividendTotal() {
        PortfolioSummary portfolioSummary = this.summary;
        return portfolioSummary != null ? portfolioSummary.getDividendTotal() : 0.0d;
    }

    public final String formatDividendTotal() {
        return formatCurrency(getDividendTotal());
    }

    public final double getCurrentValue() {
        PortfolioSummary portfolioSummary = this.summary;
        return portfolioSummary != null ? portfolioSummary.getCurrentValue() : 0.0d;
    }

    public final String formatCurrentValue() {
        return formatCurrency(getCurrentValue());
    }

    public final PortfolioSummary getSummary() {
        return this.summary;
    }

    public final Ticker getTicker() {
        return this.ticker;
    }

    public String toString() {
        // String.valueOf prints "null" instead of throwing when the summary is null.
        return String.valueOf(this.summary);
    }
}
