/*
 * Looks up a dividend amount for a ticker symbol. The symbol's history is fetched as JSON through
 * HistoryFetcher, HistoryJsonConverter parses it into a list, and the amount of the first entry is
 * returned.
 */
package app.dividend;

import android.content.Context;

import kotlin.collections.CollectionsKt;

import java.util.List;

import app.dividend2.Dividend;
import app.dividend2.HistoryFetcher;
import app.dividend2.HistoryJsonConverter;
import kotlin.jvm.internal.Intrinsics;

public final class DividendFetcher {
    private final Context context;

    public DividendFetcher(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        this.context = ctx;
    }

    /**
     * Returns 0.0f when the fetch gives null and when parsing gives null or an empty list, so a
     * zero result covers missing data as well as a real zero.
     */
    public final float fetchDividend(String symbol) {
        Intrinsics.checkNotNullParameter(symbol, "symbol");
        String json = new HistoryFetcher().fetchHistory(this.context, symbol);
        if (json != null) {
            List list = new HistoryJsonConverter().parse(json);
            if (list != null && !list.isEmpty()) {
                debugLog(CollectionsKt.first(list));
                // Takes the first element as the dividend whose amount is returned.
                return ((Dividend) CollectionsKt.first(list)).getAmount();
            }
        }
        return 0.0f;
    }

    public final void debugLog(Object ob) {
        // A null argument is rejected here before toString is reached.
        Intrinsics.checkNotNullParameter(ob, "s");
        ob.toString();
    }
}
