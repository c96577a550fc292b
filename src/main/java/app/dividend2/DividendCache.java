/*
 * Maps a symbol to the name of its dividend cache file and reads that file back.
 */
package app.dividend2;

import android.content.Context;

import app.util2.FileUtils;

/**
 * Reads the dividend history of a symbol that TickerHistoryStore keeps in the cache directory.
 */
public final class DividendCache {

    public static String fileName(String symbol) {
        // For example, KO gives dividends_KO.json; TickerHistoryStore writes under the same name.
        return "dividends_" + symbol + ".json";
    }

    /**
     * The stored JSON, or null when nothing is stored for the symbol.
     */
    public String loadCached(Context context, String symbol) {
        return FileUtils.readCacheFile(context, fileName(symbol));
    }
}
