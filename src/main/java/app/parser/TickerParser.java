/*
 * Turns a JSON search response into a list of Items and keeps only equity-like entries.
 * parseTickerList passes the raw string to extractItems, which returns the "items" array;
 * parseTickers then sends each object through parseTicker, and parseTicker filters it with
 * isEquity. Entries that are rejected come back as null and are left out of the result, so the
 * output list can be shorter than the array, or empty.
 */
package app.parser;

import com.talnenix.meldetro.model.Items;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class TickerParser {

    public static Items parseTicker(JSONObject item) throws JSONException {

        // symbol, name and type are required, and get throws JSONException when any of them is
        // absent. That aborts the whole list, not just this entry.
        String symbol = item.get("symbol").toString();
        String name = item.get("name").toString();
        // exch and exchDisp are optional and default to an empty string, which never matches "OTC
        // Markets".
        String exch = "";
        if (item.has("exch")) {
            exch = item.get("exch").toString();
        }
        String exchDisp =  "";
        if (item.has("exchDisp")) {
            exchDisp = item.get("exchDisp").toString();
        }
        String type = item.get("type").toString();
        Items tickerInfo = null;
        if (isEquity(type, exch)) {
            tickerInfo = new Items(symbol, name, exch, type, exchDisp, null);
        }
        // Null means the entry was filtered out; callers must check for it, as parseTickers does.
        return tickerInfo;
    }

    protected static List parseTickers(JSONArray array) throws JSONException {
        List output = new ArrayList<Items>();
        for(int i = 0 ; i < array.length() ; i++) {
            JSONObject item = array.getJSONObject(i);
            Items tickerInfo = parseTicker(item);
            if (tickerInfo != null) {
                output.add(tickerInfo);
            }
        }
        return output;
    }

    // Accepts only the types S, E and M, and never the "OTC Markets" exchange
    static boolean isEquity(String type, String exch) {
        boolean isEquity = Arrays.asList("S", "E", "M").contains(type);
        // The exchange test ignores case, so "otc markets" is rejected as well.
        if (exch.equalsIgnoreCase("OTC Markets")) {
            isEquity = false;
        }
        return isEquity;
    }

    public static JSONArray extractItems(String json1) throws JSONException {
        // Throws JSONException when the string is not a JSON object or has no "items" array.
        JSONObject json = new JSONObject(json1);
        return json.getJSONArray("items");
    }

    public static List parseTickerList(String json) throws JSONException {
        JSONArray array = extractItems(json);
        return parseTickers(array);
    }

}
