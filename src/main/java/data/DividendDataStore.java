/*
 * Gateway used by DividendUpdater: tickers come from DatabaseHelper, pages from HttpFetcher with
 * its cookie, and found dates go back through DatabaseHelper, a new helper on each call.
 */
package data;

import android.content.Context;

import com.talnenix.meldetro.model.Ticker;

import java.util.List;

import app.database.DatabaseHelper;
import app.network2.HttpFetcher;

/**
 * Where the dividend-date update reads its tickers and web pages and writes the dates it finds.
 */
public final class DividendDataStore {
    private final Context context;

    public DividendDataStore(Context context) {
        this.context = context;
    }

    public List<Ticker> loadTickers() {
        return new DatabaseHelper(context).getTickersWithDetails();
    }

    public String fetch(String url) {
        // A null result counts as a failed fetch, and DividendUpdater then skips the ticker.
        return HttpFetcher.fetchUrlWithCookie(context, url);
    }

    public void saveDates(Ticker ticker) {
        new DatabaseHelper(context).saveDividendDates(ticker);
    }
}
