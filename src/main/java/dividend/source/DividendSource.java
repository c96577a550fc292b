/*
 * Builds a dividend lookup URL for each symbol and parses pay and ex-dividend dates from the
 * responses.
 */
package dividend.source;

import com.talnenix.meldetro.model.DivDates;

import java.util.Date;

import org.jsoup.nodes.Document;

public interface DividendSource {
	String buildUrl(String symbol);
	Date parsePayDate(Document doc);
	DivDates parseDividends(String rawdata);
}
