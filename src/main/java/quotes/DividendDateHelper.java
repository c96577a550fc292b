/*
 * Puts a quote's dividend timestamp, in epoch milliseconds, on a ticker in two forms: a short
 * English-locale date string and a Date.
 */
package quotes;

import com.talnenix.meldetro.model.Ticker;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import app.quote.Quote;

public final class DividendDateHelper {
    public final String formatDate(long timestamp) {
        return DateFormat.getDateInstance(DateFormat.SHORT, Locale.ENGLISH)
                .format(timestamp);
    }

    /**
     * Apply dividend pay date to the ticker (if the timestamp is positive).
     */
    public final void applyDividendDate(Quote quote, Ticker ticker) {
        // A missing dividend date becomes 0. Null, zero and negative timestamps therefore all
        // leave the ticker's pay-date fields as they were.
        long ts = quote.getDividendDate() != null ? quote.getDividendDate().longValue() : 0L;
        if (ts > 0) {
            ticker.setsDividendPayDate(formatDate(ts));
            ticker.setdDivPayDate(new Date(ts));
        }
    }
}
