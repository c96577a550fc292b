/*
 * Joins ticker names into one separated string, and keeps a static map of company names that is
 * filled once when the class loads.
 */
package app.util2;

import com.talnenix.meldetro.model.Ticker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class TickerNames {
    private static Map companyNames =  new HashMap();
    static {
        companyNames.put("T.TO", "TELUS Corporation");
        companyNames.put("TD.TO", "Toronto-Dominion Bank");
    }

    private static String joinNames(List groupTickers, String sep) {
        if (groupTickers == null) return "";
        StringBuilder sb = new StringBuilder();
        for (Object obj : groupTickers) {
            Ticker t = (Ticker) obj;
            if (t.getName() == null) {
                continue;
            }
            sb.append(t.getName()).append(sep);
        }
        // Removes only one trailing character, which suits the one-character comma separator:
        // names A and B build "A,B," and return "A,B". A null list, or one with no names, gives an
        // empty string.
        if (sb.length() > 1) {
            sb.deleteCharAt(sb.length() - 1);
        }

        return sb.toString();
    }

    public static String joinNamesWithComma(List tickers) {
        return joinNames(tickers, ",");
    }
}
