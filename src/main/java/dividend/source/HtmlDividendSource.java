/*
 * Scrapes an HTML dividend-history page. The URL uses the symbol without any exchange suffix, and
 * dates are read from the first row's pay-date and ex-date spans with a month/day/year pattern.
 */
package dividend.source;

import com.talnenix.meldetro.model.DivDates;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class HtmlDividendSource implements DividendSource {
    @Override
    public String buildUrl(String symbol) {
        if (symbol.contains(".")) {
            String symbolLog = "symbol:" + symbol;
            // Drop the exchange suffix, keeping only the base symbol
            String[] tokens = symbol.split("\\.");
            // split takes a regex, which is why the dot is escaped; ABC.TO splits into ABC and TO,
            // and only ABC is kept.
            if (tokens != null && tokens.length > 1) {
                symbol = tokens[0];
            }
        }
        return "http://www.nasdaq.com/symbol/" + symbol + "/dividend-history";
    }

    @Override
    public Date parsePayDate(Document doc) {
        // Only the first matching span is read, and no match returns null.
        String IdPayDate = "span#quotes_content_left_dividendhistoryGrid_PayDate_0";
        Elements div = doc.select(IdPayDate);
        if (div != null) {
            Element firstelement = div.first();
            if (firstelement == null) return null;
            String paydatestr = firstelement.text();
            // The pattern MM/d/yyyy means a two-digit month, a day of one or more digits and a
            // four-digit year; a new formatter is built on each call.
            DateFormat df = new SimpleDateFormat("MM/d/yyyy", Locale.ENGLISH);
            try {
                return df.parse(paydatestr);
            } catch (ParseException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    @Override
    public DivDates parseDividends(String rawdata) {
        // Both dates are looked up in one parsed document, and either one may be null inside
        // DivDates.
        Document doc = Jsoup.parse(rawdata);
        String IdPayDate = "span#quotes_content_left_dividendhistoryGrid_PayDate_0";
        Date paydate = parseDate(doc, IdPayDate);

        String IdExDate = "span#quotes_content_left_dividendhistoryGrid_exdate_0";
        Date exdate = parseDate(doc, IdExDate);
        DivDates divdates = new DivDates(exdate, paydate);
        return divdates;
    }

    /**
     * Same lookup as parsePayDate, with the selector supplied by the caller.
     */
    public Date parseDate(Document doc, String IdElement) {
        Elements div = doc.select(IdElement);
        if (div != null) {
            Element firstelement = div.first();
            if (firstelement == null) return null;
            String paydatestr = firstelement.text();
            DateFormat df = new SimpleDateFormat("MM/d/yyyy", Locale.ENGLISH);
            try {
                return df.parse(paydatestr);
            } catch (ParseException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }
}
