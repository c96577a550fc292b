/*
 * Parses a jsoup document's overview table into a map from symbol to a new Ticker that holds only
 * the ex-dividend and pay date text.
 */
package app.util2;

import com.talnenix.meldetro.model.Ticker;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public abstract class OverviewTableParser {


    public static Map parseOverviewTable(Document srn) {
        Map tickerMap = new HashMap();
        Elements overviewRows = srn.select("#OverviewTable tbody tr");
        for (Element orOne : overviewRows) {
            Elements overviewTableValues = orOne.select("td");
            // Rows with fewer than four cells are skipped. The symbol is the first link's text in
            // the first cell plus ".AX", and a first cell without a link throws. The second cell
            // is not read, and a repeated symbol overwrites the earlier row.
            if (overviewTableValues.size() > 3) {
                Ticker item = new Ticker();
                String symbol = overviewTableValues.get(0).select("a").get(0).text();
                symbol = symbol + ".AX";
                item.setsExDividendDate(overviewTableValues.get(2).text());
                item.setsDividendPayDate(overviewTableValues.get(3).text());
                tickerMap.put(symbol, item);
            }
        }
        return tickerMap;
    }
}
