/*
 * Wraps TickerValueKt.currentValue as a one-argument Kotlin function, so PortfolioCalculator can
 * pass the shared instance to its summing step and total quantity times current price, divided by
 * 100 for tickers flagged as UK pence.
 */
package portfolio;

import com.talnenix.meldetro.model.Ticker;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

/**
 * Selector for current value of all tickers in a list
 */
final class CurrentValueSelector extends Lambda<Double> implements Function1<Ticker, Double> {
    public static final CurrentValueSelector instance = new CurrentValueSelector();

    CurrentValueSelector() {
        super(1);
    }

    public final Double currentValueOf(Ticker it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return TickerValueKt.currentValue(it);
    }

    @Override
    public Double invoke(Ticker it) {
        return currentValueOf(it);
    }
}
