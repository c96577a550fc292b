/*
 * Persists the dividend history of a ticker to its cache file: save turns each History back into
 * its Dividend JSON, wraps the array with the snapshot date, and writes the file. It skips the
 * write when that date is already stored, unless forced.
 */
package app.store;

import android.content.Context;

import com.talnenix.meldetro.TrackerPagerApp;
import com.talnenix.meldetro.model.History;
import com.talnenix.meldetro.model.Ticker;

import app.dividend2.DividendCache;
import app.snapshot.HistorySnapshot;
import app.util2.FileUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * Keeps a ticker's dividend history in the cache file that DividendCache reads back.
 */
public final class TickerHistoryStore {
    private final Ticker ticker;

    public TickerHistoryStore(Ticker ticker) {
        this.ticker = ticker;
    }

    /**
     * Writes the snapshot as {"date", "dividends"}; unless force is set, a snapshot of the same
     * day already stored is kept. A snapshot without histories is not stored.
     */
    public void save(HistorySnapshot snapshot, boolean force) {
        Context context = TrackerPagerApp.getAppContext();
        if (context == null || snapshot.getHistories() == null) {
            return;
        }
        // This is the same name that DividendCache.loadCached reads, so the saved file becomes
        // what HistoryFetcher returns.
        String fileName = DividendCache.fileName(this.ticker.getName());
        try {
            File file = FileUtils.getCacheFile(context, fileName);
            if (!force && file.exists()) {
                String stored = FileUtils.readCacheFile(context, fileName);
                // With two saves on the same day, the second finds the stored date equal and
                // returns without writing; with force set it rewrites the file.
                if (stored != null && snapshot.getDate().equals(new JSONObject(stored).optString("date"))) {
                    return;
                }
            }
            JSONArray dividends = new JSONArray();
            for (History history : snapshot.getHistories()) {
                dividends.put(history.getMDividend().toJson());
            }
            JSONObject json = new JSONObject();
            json.put("date", snapshot.getDate());
            json.put("dividends", dividends);
            FileUtils.writeFile(file, json.toString());
        } catch (JSONException e) {
            System.out.println("history store: " + e.getMessage());
        }
    }
}
