/*
 * Scrapes a dividend history page: Jsoup finds every table, HistoryTableParser turns the tables
 * into Dividend objects, and each Dividend is written with its toJson under "dividends", next to
 * the given build date.
 */
package app.history;

import app.dividend2.Dividend;
import app.dividend2.HistoryTableParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;

import java.util.List;

/**
 * Turns a dividend-history page into the dividend JSON that HistoryJsonConverter reads:
 * {"date": the day it was built, "dividends": [{"date": ms, "amount": x}, ...]} in page order.
 */
public final class HistoryJsonBuilder {
    private final String today;

    public HistoryJsonBuilder(String today) {
        this.today = today;
    }

    public JSONObject build(String html) {
        JSONObject json = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            List dividends = new HistoryTableParser(1).parseTables(Jsoup.parse(html).select("table"));
            // When no dividends are parsed the array is still written empty, so readers find the
            // key.
            if (dividends != null) {
                for (Object dividend : dividends) {
                    array.put(((Dividend) dividend).toJson());
                }
            }
            json.put("date", this.today);
            json.put("dividends", array);
        } catch (JSONException e) {
            // On a JSON failure the partly filled object is returned, not null.
            System.out.println("history json: " + e.getMessage());
        }
        return json;
    }
}
