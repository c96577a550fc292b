package portfolio;

import com.talnenix.meldetro.model.Ticker;

import summary.PortfolioSummary;

import kotlin.jvm.internal.Intrinsics;

/**
 * Calculator for a single ticker value to turn raw data into formed values and
 * build summary data.
 *
 * @see TickerSummary
 */
public final class TickerCalculator {

    private final String logTag;
    private final Ticker ticker;

    public TickerCalculator(Ticker t) {
        Intrinsics.checkNotNullParameter(t, "t");
        this.ticker = t;
        this.logTag = "PortfolioItemCalculator";
    }

    /**
     * Build a new portfolio summary based on Ticker
     *
     * @return summary holding various summary values.
     */
    public final PortfolioSummary calculate() {
        PortfolioSummary summary = new PortfolioSummary();
        summary.setCurrentValue(TickerValueKt.currentValue(this.ticker));
        summary.setCost(TickerValueKt.costValue(this.ticker));
        summary.setNetValue(summary.getCurrentValue() - summary.getCost());
        summary.setDividendTotal(TickerValueKt.dividendValue(this.ticker));
        summary.setEffectiveYield(YieldKt.effectiveYield(summary));
        String name = this.ticker.getName();
        double effectiveYield = summary.getEffectiveYield();
        new StringBuilder().append("effYield1:").append(name).append(" - ").append(effectiveYield);
        String name1 = this.ticker.getName();
        double dividendTotal = summary.getDividendTotal();
        new StringBuilder().append("totalDivdend:").append(name1).append(" - ").append(dividendTotal);
        // The price return is only computed when the current value is above zero. A cost of 0 can
        // still produce Infinity or NaN.
        summary.setPriceReturnPct(summary.getCurrentValue() > 0.0d ? ((summary.getNetValue() / summary.getCost()) * (double) 100) : 0.0d);
        // This uses the ticker's forward dividend yield directly, not a value derived from the
        // portfolio.
        summary.setPortfolioYield(this.ticker.getForwardDividendYield());
        return summary;
    }
}
