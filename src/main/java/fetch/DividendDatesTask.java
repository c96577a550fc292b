/*
 * Fetches a ticker's dividend dates in the background and applies them on the UI thread. The
 * background step builds the source's URL from the ticker name, fetches it with cookies and parses
 * the response into DivDates. The post step sets each non-null date on the ticker, writes its text
 * into the fragment's date view and saves the ticker through DatabaseHelper.
 */
package fetch;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;

import com.talnenix.meldetro.model.DivDates;
import com.talnenix.meldetro.model.Ticker;
import com.talnenix.meldetro.view.fragments.DetailFragment;

import app.database.DatabaseHelper;
import app.network2.HttpFetcher;
import dividend.source.DividendSource;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Fetches the ticker's ex-dividend and pay dates from the source off the UI thread; while the
 * fragment is still attached, the dates found go into the ticker, its date views and the database.
 */
public final class DividendDatesTask extends AsyncTask<Void, Void, DivDates> {
    private final DetailFragment fragment;
    private final Ticker ticker;
    private final DividendSource source;
    private final Context appContext;

    public DividendDatesTask(DetailFragment fragment, Ticker ticker, DividendSource source) {
        this.fragment = fragment;
        this.ticker = ticker;
        this.source = source;
        // Taken at construction on the calling thread, so the background step never touches the
        // fragment; requireContext throws if the fragment isn't attached.
        this.appContext = fragment.requireContext().getApplicationContext();
    }

    @Override
    protected DivDates doInBackground(Void... voids) {
        if (ticker == null || ticker.getName() == null) {
            return null;
        }
        String response = HttpFetcher.fetchUrlWithCookie(appContext, source.buildUrl(ticker.getName()));
        if (response == null) {
            return null;
        }
        return source.parseDividends(response);
    }

    @Override
    protected void onPostExecute(DivDates dates) {
        // A detached fragment has no activity, so late results are dropped instead of touching
        // views or the database.
        if (dates == null || fragment.getActivity() == null) {
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat("M/d/yy", Locale.ENGLISH);
        // Each date is applied only when found, so a missing one keeps the ticker's previous
        // value.
        if (dates.getExDivDate() != null) {
            ticker.setExDivDate(dates.getExDivDate());
            ticker.setsExDividendDate(format.format(dates.getExDivDate()));
            setText(fragment.getExDateText(), ticker.getsExDividendDate());
        }
        if (dates.getDivDate() != null) {
            ticker.setdDivPayDate(dates.getDivDate());
            ticker.setsDividendPayDate(format.format(dates.getDivDate()));
            setText(fragment.getPayDateText(), ticker.getDivPayDateStr());
        }
        // Saves even when only one of the two dates was found.
        new DatabaseHelper(fragment.getActivity()).saveDividendDates(ticker);
    }

    private static void setText(TextView view, String text) {
        if (view != null) {
            view.setText(text);
        }
    }
}
