/*
 * A Kotlin one-argument function object mapping a Ticker to its name; joinTickerNames maps through
 * it and then drops null names before joining.
 */
package app.util2;

import com.talnenix.meldetro.model.Ticker;

final class TickerNameSelector extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final TickerNameSelector instance = new TickerNameSelector();

    TickerNameSelector() {
        super(1);
    }

    public final String selectName(Ticker it) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "it");
        return it.getName();
    }

    @Override
    public Object invoke(Object p1) {
        return selectName((Ticker)p1);
    }
}
