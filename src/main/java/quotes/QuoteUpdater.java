/*
 * Defines the step that applies one quote to one ticker. DefaultImpls.updateTickers pairs each
 * ticker with its quote by symbol, stores that quote on the ticker and then calls applyQuote.
 * Implementations must therefore accept a null quote.
 */
package quotes;

import com.talnenix.meldetro.model.Ticker;

import java.util.List;
import java.util.Objects;

import app.quote.Quote;

public interface QuoteUpdater {
    void applyQuote(Ticker ticker, Quote quote, boolean bulkFlag);

    abstract class DefaultImpls {
        /** Attaches to each ticker the first quote with its symbol (or null) and applies it. */
        public static void updateTickers(QuoteUpdater updater, List<Ticker> tList, List<Quote> qList, boolean bulkFlag) {
            for (Ticker ticker : tList) {
                Quote quote = null;
                for (Quote candidate : qList) {
                    // A null entry in qList gives a null symbol, and Objects.equals matches that
                    // only when the ticker's own symbol is also null.
                    String symbol = candidate != null ? candidate.getSymbol() : null;
                    if (Objects.equals(symbol, ticker.getSymbol())) {
                        quote = candidate;
                        break;
                    }
                }
                // setQuote runs even when nothing matched, so a ticker with no matching quote has
                // its previous quote replaced by null.
                ticker.setQuote(quote);
                updater.applyQuote(ticker, quote, bulkFlag);
            }
        }
    }
}
