/*
 * Fetches a ticker's dividend page in the background and parses it with Jsoup. On the UI thread it
 * hands the source's pay date to a DateViewUpdater, then saves the ticker's dates through
 * DatabaseHelper.
 */
package fetch;

import android.os.AsyncTask;

import androidx.fragment.app.Fragment;

import app.database.DatabaseHelper;
import app.network2.HttpFetcher;
import dividend.source.DividendSource;

import com.talnenix.meldetro.model.Ticker;

import org.jsoup.Jsoup;

import java.util.Date;

/**
 * Fetches the dividend page of the ticker's source off the UI thread, reads the pay date from it
 * and, while the fragment is still attached, shows it through the updater and saves the dates.
 */
public final class DividendFetchTask extends AsyncTask<Void, Void, Date> {
    private final Fragment fragment;
    private final Ticker ticker;
    private final DateViewUpdater updater;
    private final DividendSource source;

    public DividendFetchTask(Fragment fragment, Ticker ticker, DateViewUpdater updater, DividendSource source) {
        this.fragment = fragment;
        this.ticker = ticker;
        this.updater = updater;
        this.source = source;
    }

    @Override
    protected Date doInBackground(Void... voids) {
        if (ticker == null || ticker.getName() == null) {
            return null;
        }
        // Unlike DividendDatesTask, this fetch sends no cookies, and the page is parsed as HTML
        // with Jsoup.
        String page = HttpFetcher.fetchUrl(source.buildUrl(ticker.getName()));
        if (page == null) {
            return null;
        }
        return source.parsePayDate(Jsoup.parse(page));
    }

    @Override
    protected void onPostExecute(Date date) {
        // A null date ends here, as when the ticker had no name or the page didn't load; so does a
        // result that arrives after the fragment lost its activity.
        if (date == null || fragment.getActivity() == null) {
            return;
        }
        // The updater runs first, so the ticker already holds the new date when it is saved.
        updater.update(date);
        new DatabaseHelper(fragment.getActivity()).saveDividendDates(ticker);
    }
}
