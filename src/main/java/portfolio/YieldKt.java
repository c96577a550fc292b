package portfolio;

import summary.PortfolioSummary;

import kotlin.jvm.internal.Intrinsics;

/**
 * Helper extension function to calculate the effective
 * yield for a given portfolio, based on the total dividend
 * amount and the cost - which here is what was paid for the
 * investment
 */
public abstract class YieldKt {

    /**
     * Returns a fraction, not a percentage: a dividend of 30 on a cost of 600 gives 0.05. It
     * returns 0 when the dividend is zero or negative.
     */
    public static final double effectiveYield(PortfolioSummary summary) {
        Intrinsics.checkNotNullParameter(summary, "<this>");
        return summary.getDividendTotal() > 0.0d ? summary.getDividendTotal() / summary.getCost() : 0.0d;
    }
}
