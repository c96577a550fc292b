/*
 * Loads the stored tickers and overwrites their quantities with values derived from stored
 * transactions before returning them. loadPortfolio reads the tickers, then refreshQuantities
 * reads every transaction and passes both lists to TransactionsKt.updateQuantities, which sets
 * each ticker's quantity in place. Each load creates its own DatabaseHelper from the held Context.
 */
package portfolio;

import android.content.Context;

import app.database.DatabaseHelper;
import app.transaction.Transaction;

import com.talnenix.meldetro.model.Ticker;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Loader class to load the stock investment info into
 * memory so that it can be used to calculate merged values
 * in the UI.
 */
public final class PortfolioLoader {

    private final Context context;

    public PortfolioLoader(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        this.context = ctx;
    }

    private final List<Ticker> loadTickers() {
        List myStocks = new DatabaseHelper(this.context).getTickersWithDetails();
        Intrinsics.checkNotNullExpressionValue(myStocks, "dbHandler.tickerListFromDB");
        return myStocks;
    }

    private final void refreshQuantities(List<Ticker> tickers) {
        TransactionsKt.updateQuantities(tickers, loadTransactions());
    }


    /**
     * All stored transactions, used for the quantity update.
     */
    public final List<Transaction> loadTransactions() {
        List allTickers = new DatabaseHelper(this.context).getPortfolioTransactions();
        Intrinsics.checkNotNullExpressionValue(allTickers, "db.portfolioTransactions");
        return allTickers;
    }

    public final List<Ticker> loadPortfolio() {
        List tickers = loadTickers();
        // Quantities must be refreshed before the list is returned, because values computed later
        // read getQty from these same ticker objects.
        refreshQuantities(tickers);
        for (Object element : tickers) {
            Ticker it = (Ticker) element;
            logLine(it.getSymbol() + " qty:" + it.getQty());
        }
        return tickers;
    }

    public final void logLine(Object s) {
        Intrinsics.checkNotNullParameter(s, "s");
        String valueOf = String.valueOf(s);
    }
}
