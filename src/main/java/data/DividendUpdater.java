/*
 * Walks the stored tickers, asks the JSON source for each one's URL and parsed dates, writes
 * complete dates into the ticker and saves it; a failure only skips that ticker.
 */
package data;

import com.talnenix.meldetro.model.DivDates;
import com.talnenix.meldetro.model.Ticker;

import java.util.HashSet;
import java.util.Set;

import dividend.source.DividendSource;
import dividend.source.JsonDividendSource;

/**
 * Fetches the next ex-dividend and pay dates of every stored ticker and saves the ones found. Runs
 * network calls, so it must not run on the main thread.
 */
public final class DividendUpdater {
    private final DividendDataStore store;
    private final DividendSource source = new JsonDividendSource();

    public DividendUpdater(DividendDataStore store) {
        this.store = store;
    }

    public void update() {
        // A ticker in several groups is listed once per group; it is fetched once.
        Set<String> done = new HashSet<>();
        for (Ticker ticker : store.loadTickers()) {
            // Tickers without a name are skipped; add returns false for a name already seen.
            if (ticker.getName() == null || !done.add(ticker.getName())) continue;
            String response = store.fetch(source.buildUrl(ticker.getName()));
            DivDates dates = response == null ? null : source.parseDividends(response);
            // Both the pay date and the ex-dividend date must be present; otherwise the stored
            // dates stay untouched.
            if (dates == null || dates.getDivDate() == null || dates.getExDivDate() == null) continue;
            dates.mapDatesToTicker(ticker);
            store.saveDates(ticker);
        }
    }
}
