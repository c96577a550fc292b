/*
 * Converts between dividend JSON text and lists of Dividend or History: readArray parses one named
 * array into Dividend objects, toHistories wraps each one in a History, and toJson writes both
 * lists back with Dividend.toJson. parse, parseDividends and readDividends all return the same
 * Dividend list.
 */
package app.dividend2;

import com.talnenix.meldetro.model.History;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads and writes the dividend JSON of a symbol, {"dividends":[{"date":ms,"amount":x}],"name":..},
 * as Dividend.toJson writes each entry; a stored chart adds its prices as "histories" in the same
 * entry form. Readers give null when the text is no such JSON.
 */
public final class HistoryJsonConverter {

    private List<Dividend> readArray(String json, String key) {
        // Any malformed entry, missing key or null text makes the whole result null rather than a
        // partial list.
        try {
            JSONArray array = new JSONObject(json).getJSONArray(key);
            List<Dividend> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                // For example, an entry with date 86400000 and amount 0.5 becomes a Dividend dated
                // 86400000 ms with amount 0.5f; amounts are narrowed to float.
                list.add(new Dividend(new Date(item.getLong("date")), (float) item.getDouble("amount")));
            }
            return list;
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    private static List<History> toHistories(List<Dividend> dividends) {
        // A null list from unreadable JSON stays null instead of becoming empty.
        if (dividends == null) {
            return null;
        }
        List<History> histories = new ArrayList<>();
        for (Dividend dividend : dividends) {
            histories.add(new History(dividend));
        }
        return histories;
    }

    private static JSONArray toArray(List list) throws JSONException {
        JSONArray array = new JSONArray();
        // A null list is written as an empty array; every element must be a Dividend, or the cast
        // throws.
        if (list != null) {
            for (Object item : list) {
                array.put(((Dividend) item).toJson());
            }
        }
        return array;
    }

    /** The dividends as Dividend objects. */
    public List parse(String json) {
        return readArray(json, "dividends");
    }

    public List parseDividends(String json) {
        return parse(json);
    }

    public List readDividends(String json) {
        return parse(json);
    }

    /** The dividends as History rows. */
    public List convert(String json) {
        return toHistories(readArray(json, "dividends"));
    }

    /** The chart prices of a stored chart as History rows. */
    public List readHistories(String json) {
        return toHistories(readArray(json, "histories"));
    }

    /** The JSON of a chart: its prices and dividends (both lists of Dividend) under a name. */
    public JSONObject toJson(List histories, List dividends, String name) {
        try {
            JSONObject json = new JSONObject();
            json.put("histories", toArray(histories));
            json.put("dividends", toArray(dividends));
            json.put("name", name);
            return json;
        } catch (JSONException e) {
            // A JSONException while building is turned into an unchecked exception, so callers
            // need no handling.
            throw new IllegalStateException(e);
        }
    }
}
