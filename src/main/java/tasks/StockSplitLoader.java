/*
 * Acts as the fetcher's callback: execute starts DividendFetcher with this object, and onResult or
 * onError later reports to the listener. On success, dates and values become Dividend objects,
 * Adjuster applies the split to that list, and new History objects are built from it.
 */
package tasks;

import android.content.Context;

import app.dividend2.Adjuster;
import app.dividend2.Dividend;
import app.dividend2.DividendFetcher;
import remote.HistoryResult;

import com.talnenix.meldetro.model.History;
import com.talnenix.meldetro.model.StockSplit;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a symbol's dividend history (DividendFetcher: cache, else the network), divides the
 * payments made before the stock split by its ratio, and hands the result to the listener.
 */
public final class StockSplitLoader implements DividendFetcher.FetcherCallback {
    private final String symbol;
    private final Context context;
    private final Listener listener;
    private final StockSplit stockSplit;

    public StockSplitLoader(String symbol, Context context, Listener listener, StockSplit stockSplit) {
        this.symbol = symbol;
        this.context = context;
        this.listener = listener;
        this.stockSplit = stockSplit;
    }

    public void execute() {
        new DividendFetcher(symbol, context, this).fetch();
    }

    @Override
    public void onResult(List<History> historyList, String tag) {
        if (historyList == null) {
            // A null list reaches the listener as a result holding null, not as an error.
            listener.onHistoryLoaded(new HistoryResult(null));
            return;
        }
        List<Dividend> dividends = new ArrayList<>();
        for (History history : historyList) {
            // Entries without a date are dropped, so the result can be shorter than the input.
            if (history.getDate() != null) {
                dividends.add(new Dividend(history.getDate(), (float) history.getDividendValue()));
            }
        }
        // The return value of applySplit is not used. The rebuilt list reads the same dividends
        // list, so the split shows only through changes made to that list or its objects.
        new Adjuster(dividends, stockSplit).applySplit();
        List<History> adjusted = new ArrayList<>();
        for (Dividend dividend : dividends) {
            adjusted.add(new History(dividend));
        }
        listener.onHistoryLoaded(new HistoryResult(adjusted));
    }

    @Override
    public void onError(String message) {
        listener.onError(message);
    }

    public interface Listener {
        void onHistoryLoaded(HistoryResult historyResult);

        void onError(String msg);
    }
}
