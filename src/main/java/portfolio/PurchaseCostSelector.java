/*
 * Wraps TickerValueKt.costValue as a one-argument Kotlin function, so PortfolioCalculator can pass
 * the shared instance to its summing step and total quantity times purchase price, divided by 100
 * for tickers flagged as UK pence.
 */
package portfolio;

import com.talnenix.meldetro.model.Ticker;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

/**
 * Selector for purchase cost of all tickers in a list
 */
final class PurchaseCostSelector extends Lambda<Double> implements Function1<Ticker, Double> {
    public static final PurchaseCostSelector instance = new PurchaseCostSelector();

    PurchaseCostSelector() {
        super(1);
    }

    public final Double purchaseCostOf(Ticker it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return TickerValueKt.costValue(it);
    }

    @Override
    public Double invoke(Ticker it) {
        return purchaseCostOf(it);
    }
}
