package app.dividend;

import android.content.Context;

import i5.o_2;

import java.util.List;

import app.dividend2.Dividend;
import app.dividend2.HistoryFetcher;
import app.dividend2.HistoryJsonConverter;
import t5.Intrinsics;

public final class DividendFetcher {
    private final Context context;

    public DividendFetcher(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        this.context = ctx;
    }

    /**
     * Returns 0.0 when no history JSON or no parsed list is available, so zero means both "no
     * dividend" and "not found".
     */
    public final float fetchDividend(String symbol) {
        Intrinsics.checkNotNullParameter(symbol, "symbol");
        String json = new HistoryFetcher().fetchHistory(this.context, symbol);
        if (json != null) {
            List list = new HistoryJsonConverter().parse(json);
            if (list != null) {
                debugLog(o_2.E(list));
                // Takes the element chosen by o_2.E as the dividend whose amount is returned.
                return ((Dividend) o_2.E(list)).getAmount();
            }
        }
        return 0.0f;
    }

    public final void debugLog(Object ob) {
        Intrinsics.checkNotNullParameter(ob, "s");
        // The string is built and discarded; this logs nothing.
        ob.toString();
    }
}
