/*
 * Returns the dividend JSON of a symbol, preferring the cache file and otherwise building it from
 * the downloaded history page with today's date.
 */
package app.dividend2;

import android.content.Context;

import app.history.HistoryJsonBuilder;
import app.network2.HttpFetcher;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The dividend JSON of a symbol (newest first): the cached history when there is one, else read
 * from the symbol's history page.
 */
public final class HistoryFetcher {

    /**
     * Null when nothing is cached and the page cannot be loaded.
     */
    public String fetchHistory(Context context, String symbol) {
        String cached = new DividendCache().loadCached(context, symbol);
        // A cached file is returned whatever date is stored in it.
        if (cached != null) {
            return cached;
        }
        String html = HttpFetcher.fetchUrl(new HistoryUrlBuilder().buildUrl(symbol));
        if (html.isEmpty()) {
            return null;
        }
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The built JSON is returned but this method does not write it to the cache.
        return new HistoryJsonBuilder(today).build(html).toString();
    }
}
