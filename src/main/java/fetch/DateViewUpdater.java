/*
 * Writes one fetched date, formatted as month/day/two-digit year, to three places: a ticker, every
 * other ticker in the collection with the same name, and a view. The DateType chosen at
 * construction picks the pay or the ex-dividend fields.
 */
package fetch;

import android.widget.TextView;

import com.talnenix.meldetro.model.Ticker;
import com.talnenix.meldetro.model.TickerCollection;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Puts a fetched dividend date into the ticker, into the same symbol's ticker in the shared
 * collection, and into the text view that shows it.
 */
public final class DateViewUpdater {
    private final Ticker ticker;
    private final TextView textView;
    private final DateType dateType;
    private final TickerCollection collection;

    public DateViewUpdater(Ticker ticker, TextView textView, DateType dateType, TickerCollection collection) {
        this.ticker = ticker;
        this.textView = textView;
        this.dateType = dateType;
        this.collection = collection;
    }

    public void update(Date date) {
        // Without a date or a ticker nothing changes, the view included.
        if (date == null || ticker == null) {
            return;
        }
        // The same text goes into every ticker and into the view, so they always match.
        String text = new SimpleDateFormat("M/d/yy", Locale.ENGLISH).format(date);
        apply(ticker, date, text);
        if (collection != null && collection.getTickerList() != null) {
            for (Ticker t : collection.getTickerList()) {
                // The reference comparison skips the ticker already updated. Other copies of it
                // are matched by name, and unnamed tickers never match.
                if (t != ticker && t.getName() != null && t.getName().equals(ticker.getName())) {
                    apply(t, date, text);
                }
            }
        }
        if (textView != null) {
            textView.setText(text);
        }
    }

    private void apply(Ticker t, Date date, String text) {
        if (dateType == DateType.DIVPAY) {
            t.setdDivPayDate(date);
            t.setsDividendPayDate(text);
        } else {
            t.setExDivDate(date);
            t.setsExDividendDate(text);
        }
    }
}
