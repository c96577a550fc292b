/*
 * Wraps TickerValueKt.changeValue as a one-argument Kotlin function, so PortfolioCalculator can
 * pass the shared instance to its summing step and total quantity times per-unit change over all
 * tickers.
 */
package portfolio;

import com.talnenix.meldetro.model.Ticker;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

/**
 * Selector for the dollar change value of
 * the current positions
 */
final class ChangeSelector extends Lambda<Double> implements Function1<Ticker, Double> {
    public static final ChangeSelector instance = new ChangeSelector();

    ChangeSelector() {
        super(1);
    }

    public final Double changeOf(Ticker it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return TickerValueKt.changeValue(it);
    }

    @Override
    public Double invoke(Ticker it) {
        return changeOf(it);
    }
}
