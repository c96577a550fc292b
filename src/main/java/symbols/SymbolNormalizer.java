/*
 * Cleans user-typed symbols into the comma list the quote URL takes. It then parses the quote
 * reply and passes the quotes to TickerAdapter, which writes them onto the tickers.
 */
package symbols;

import com.talnenix.meldetro.model.Ticker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.finance.UrlStrings;
import app.quote.DetailedQuoteParser;
import app.quote.Quote;
import app.quote.QuoteListParser;
import quotes.TickerAdapter;

/**
 * Turns the list's symbols into the quote request and applies the quote response to the tickers.
 */
public final class SymbolNormalizer {

    /**
     * Symbols separated by commas, '+' or spaces become one comma-joined list without blanks.
     */
    public String normalize(String symbols) {
        List<String> names = new ArrayList<>();
        // Leading separators make split return an empty first piece, which the check drops. For
        // example, " AB, CD+EF " becomes "AB,CD,EF", and an all-blank input gives an empty string.
        // A null argument throws.
        for (String s : symbols.trim().split("[,+\\s]+")) {
            if (!s.isEmpty()) names.add(s);
        }
        return String.join(",", names);
    }

    /**
     * The quote URL for the given symbols.
     */
    public String buildUrl(String symbols) {
        return new UrlStrings().quoteUrl(normalize(symbols));
    }

    /**
     * Parses the quote response and copies each quote onto the ticker with its symbol; a custom
     * dividend in customDividends overrides the quoted forward dividend.
     */
    public void applyDividends(String response, Map<String, Float> customDividends, List<Ticker> tickers, boolean bulkFlag) {
        List<Quote> quotes = new QuoteListParser(new DetailedQuoteParser()).parse(response);
        // bulkFlag is passed through unchanged.
        new TickerAdapter(customDividends).updateTickers(tickers, quotes, bulkFlag);
    }
}
