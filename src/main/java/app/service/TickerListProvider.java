/*
 * Loads the ticker list from the database and updates its grouping against the portfolio tickers
 * before returning it.
 */
package app.service;

import android.content.Context;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import app.database.DatabaseHelper;
import app.util2.MonthNames;

public final class TickerListProvider {
    private final String tag = "TickerListProvider";
    private final Context context;

    public TickerListProvider(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        this.context = ctx;
    }

    public final List loadTickers() {
        List newtlist = null;

        // Every exception is swallowed. The method returns null if the first query fails or yields
        // null, and returns the already loaded list if a later step throws.
        try {
            DatabaseHelper dbHelper = new DatabaseHelper(this.context);
            newtlist = dbHelper.getTickersWithDetails();
            List portfolioTickers = dbHelper.getPortfolioTickers();
            MonthNames.updateTickerGroups(newtlist, portfolioTickers);
            Intrinsics.checkNotNull(newtlist);
            int size1 = newtlist.size();
            new StringBuilder().append("list size:").append(size1);

        } catch (Exception e) {

            if (e.getMessage() == null) {
                e.toString();
            }

        }
        return newtlist;
    }
}
