/*
 * Wraps TickerValueKt.dividendValue as a one-argument Kotlin function that PortfolioCalculator
 * sums over tickers through the shared instance; each call may store a derived per-unit dividend
 * on the ticker.
 */
package portfolio;

import com.talnenix.meldetro.model.Ticker;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

/**
 * Selector for dividend value of all tickers in a list
 */
final class DividendSelector extends Lambda<Double> implements Function1<Ticker, Double> {
    public static final DividendSelector instance = new DividendSelector();

    DividendSelector() {
        super(1);
    }

    public final Double dividendOf(Ticker it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return TickerValueKt.dividendValue(it);
    }

    @Override
    public Double invoke(Ticker it) {
        return dividendOf(it);
    }
}
