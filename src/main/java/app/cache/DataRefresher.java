/*
 * Refreshes the prices and dividends of every listed ticker: it copies the shared ticker list and
 * asks CrumbUrlLoader for a quote URL for their names. It fetches the response with the stored
 * cookie and passes it, with the user's custom dividends, to SymbolNormalizer on the main thread.
 * Any missing piece (context, tickers, URL or response) ends the run quietly until the next one.
 */
package app.cache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.talnenix.meldetro.TrackerPagerApp;
import com.talnenix.meldetro.model.Ticker;
import com.talnenix.meldetro.view.TrackerActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.cookie.CrumbUrlLoader;
import app.network2.HttpFetcher;
import app.util2.TickerNames;
import prefs.CurrencyPrefs;
import symbols.SymbolNormalizer;

/**
 * The periodic refresh (RefreshTask): fetches the quotes of the tickers the list holds, as the
 * list's own refresh does, and applies prices and dividends to them on the main thread; the list
 * is marked dirty so it redraws when it is shown again.
 */
public final class DataRefresher {

    public void refresh() {
        Context context = TrackerPagerApp.getAppContext();
        List<Ticker> tickers = TrackerActivity.tickerCollection.tickerList;
        if (context == null || tickers == null || tickers.isEmpty()) {
            return;
        }
        // The copy fixes the set of tickers, so the names in the URL and the tickers updated later
        // are the same even if the shared list changes in the meantime.
        List<Ticker> snapshot = new ArrayList<>(tickers);
        // Null until a crumb is stored; loading it starts its fetch, so a later run goes ahead.
        String url = new CrumbUrlLoader(context).fetchCrumbUrl(TickerNames.joinNamesWithComma(snapshot));
        if (url == null) {
            return;
        }
        String response = HttpFetcher.fetchUrlWithCookie(context, url);
        if (response == null || response.isEmpty()) {
            return;
        }
        Map<String, Float> customDividends = CurrencyPrefs.readAll(context);
        // This is posted to the main looper so the tickers change on the thread that draws them;
        // dirty is set after the update so the redraw sees the new values.
        new Handler(Looper.getMainLooper()).post(() -> {
            new SymbolNormalizer().applyDividends(response, customDividends, snapshot, false);
            TrackerActivity.tickerCollection.setDirty(true);
        });
    }
}
