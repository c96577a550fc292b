/*
 * Wraps StockManager.updateTicker as a two-argument Kotlin function so it can serve as an Rx zip
 * combiner; invoke casts both arguments to String and forwards them with the captured ticker and
 * flag.
 */
package app.ui;

import com.talnenix.meldetro.model.Ticker;

import app.finance.StockManager;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

// Merges the current quote and history responses into the ticker
final class TickerCombiner extends Lambda implements Function2 {
    final StockManager stockManager;
    final Ticker ticker;
    final boolean flag;

    TickerCombiner(StockManager stockManager, Ticker ticker, boolean flag) {
        // Arity 2, matching Function2.
        super(2);
        this.stockManager = stockManager;
        this.ticker = ticker;
        this.flag = flag;
    }

    public final Ticker combineTickers(String current, String history) {
        StockManager stockManager = this.stockManager;
        // A null response throws here, before updateTicker is reached.
        Intrinsics.checkNotNullExpressionValue(current, "current");
        Intrinsics.checkNotNullExpressionValue(history, "history");
        return stockManager.updateTicker(current, history, this.ticker, this.flag);
    }

    @Override
    public Object invoke(Object o, Object o1) {
        return combineTickers((String) o, (String) o1);
    }
}
