/*
 * Turns the quote response text into a list by walking its result array and passing each entry to
 * the injected QuoteParser, so the field mapping can change without touching this loop.
 */
package app.quote;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads every quote of a finance quote response ({"quoteResponse":{"result":[...]}}), each
 * through the given QuoteParser, in response order.
 */
public final class QuoteListParser {

    private final QuoteParser parser;

    public QuoteListParser(QuoteParser parser) {
        this.parser = parser;
    }

    /**
     * An entry without a symbol gives a null element; an unreadable response gives the quotes read
     * before the fault (none for an empty or non-JSON response).
     */
    public List<Quote> parse(String response) {
        List<Quote> quotes = new ArrayList<>();
        try {
            JSONArray results = new JSONObject(response).getJSONObject("quoteResponse").getJSONArray("result");
            for (int i = 0; i < results.length(); i++) {
                // Quotes are appended as they are read, so a failure at entry i still returns
                // entries 0 to i-1.
                quotes.add(parser.parse(results.getJSONObject(i)));
            }
        } catch (JSONException e) {
            System.out.println("quote response: " + e.getMessage());
        }
        return quotes;
    }
}
