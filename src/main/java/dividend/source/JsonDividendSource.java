/*
 * Reads dividend data from a JSON summary endpoint. The URL comes from a format template, and the
 * ex-dividend and dividend dates are read from the calendar events of the first result.
 */
package dividend.source;

import com.talnenix.meldetro.model.DivDates;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.nodes.Document;

import app.dividend3.FinanceUrls;

public class JsonDividendSource implements DividendSource {
    /**
     * Format template; buildUrl puts the symbol into its placeholder with String.format.
     */
    final String urlFormat = new FinanceUrls().getSummaryUrl();

    private Date parseDateField(JSONObject calEvents)
            throws ParseException, JSONException {
        // A date object without a fmt field gives a null date instead of an error.
        if (!calEvents.has("fmt")) return null;
        String datestr = calEvents.getString("fmt");
        return parseDate(datestr);
    }

    private Date parseDate(String datestr)
            throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date d = sdf.parse(datestr);
        return d;
    }

    @Override
    public String buildUrl(String symbol) {
        return String.format(urlFormat, symbol);
    }

    @Override
    public Date parsePayDate(Document doc) {
        // This source does not use documents and returns null for every one.
        return null;
    }

    @Override
    public DivDates parseDividends(String s) {
        try {
            // Any failure along this path, such as an empty result array, a missing calendarEvents
            // or date object, or a date not in yyyy-MM-dd form, makes the whole method return
            // null.
            JSONObject calEvents = new JSONObject(s)
                    .getJSONObject("quoteSummary")
                    .getJSONArray("result")
                    .getJSONObject(0)
                    .getJSONObject("calendarEvents");

            JSONObject exdateobj = calEvents.getJSONObject("exDividendDate");
            JSONObject divdateobj = calEvents.getJSONObject("dividendDate");

            Date exdate = parseDateField(exdateobj);
            Date divdate = parseDateField(divdateobj);

            return new DivDates(exdate, divdate);
        } catch (Throwable e) {
            return null;
        }
    }
}
