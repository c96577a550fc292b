/*
 * Builds the history URL for a symbol from the FinanceUrls history template and the current time
 * in epoch seconds, and converts a chart JSON response into dividend JSON. Each dividend in the
 * response is rebuilt as a Dividend, so its JSON shape matches Dividend.toJson with millisecond
 * dates.
 */
package app.dividend2;

import java.util.Arrays;
import java.util.Date;

import app.dividend3.FinanceUrls;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HistoryUrlBuilder {
    private final String monthInterval;
    private final String weekInterval;
    private final String dayInterval;
    private final String logTag;
    private String name;

    public final int nowSeconds() {
        Date nowDate = new Date();
        long nowInMillis = nowDate.getTime();
        // Milliseconds divided by 1000 and narrowed to int, e.g. 5123 ms gives 5 s.
        return (int)(nowInMillis / (long)1000);
    }

    public final String buildUrl( String symbol) {
        Intrinsics.checkNotNullParameter(symbol, "symbol");
        int now = this.nowSeconds();
        Object result = new FinanceUrls();
        String format = ((FinanceUrls)result).getHistoryUrl();
        StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
        // The symbol fills the template's first format argument and the current seconds its
        // second.
        Object[] args = new Object[]{symbol, now};
        result = String.format(format, Arrays.copyOf(args, args.length));
        Intrinsics.checkNotNullExpressionValue(result, "format(format, *args)");
        return (String)result;
    }

    public HistoryUrlBuilder() {
        super();
        this.monthInterval = "1mo";
        this.weekInterval = "1wk";
        this.dayInterval = "1d";
        this.logTag = "UrlStrings";
    }

    public HistoryUrlBuilder(String name) {
        this();
        this.name = name;
    }

    /**
     * The dividend events of a v8 chart response (seconds, amount) as the dividend JSON that
     * HistoryJsonConverter reads, under this builder's name.
     */
    public final JSONObject toJson(String response) {
        try {
            JSONArray dividends = new JSONArray();
            JSONObject events = new JSONObject(response).getJSONObject("chart").getJSONArray("result")
                    .getJSONObject(0).optJSONObject("events");
            JSONObject divs = events != null ? events.optJSONObject("dividends") : null;
            // A response with no events or no dividends still returns an object holding an empty
            // dividends array and the name.
            if (divs != null) {
                java.util.List<String> keys = new java.util.ArrayList<>();
                divs.keys().forEachRemaining(keys::add);
                // Keys are parsed and sorted as numbers, so "999" comes before "1000", an order
                // plain string comparison would reverse.
                java.util.Collections.sort(keys, (a, b) -> Long.compare(Long.parseLong(a), Long.parseLong(b)));
                for (String key : keys) {
                    JSONObject div = divs.getJSONObject(key);
                    // An entry's own date field is used when present, otherwise its key; either is
                    // taken as seconds and multiplied by 1000.
                    Dividend dividend = new Dividend(new Date(div.optLong("date", Long.parseLong(key)) * 1000),
                            (float) div.getDouble("amount"));
                    dividends.put(dividend.toJson());
                }
            }
            JSONObject json = new JSONObject();
            json.put("dividends", dividends);
            json.put("name", this.name);
            return json;
        } catch (JSONException | NumberFormatException e) {
            // Malformed JSON or a non-numeric key gives an empty object with neither dividends nor
            // name.
            return new JSONObject();
        }
    }
}
