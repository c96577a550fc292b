package quotes;

import com.talnenix.meldetro.model.Ticker;

import java.util.List;

import app.quote.Quote;

/**
 * Quote updater for upcoming dividends.
 *
 * Applies dividend date + currency + amount from a quote.
 */
public final class UpcomingAdapter implements QuoteUpdater {

    /**
     * Holds no members.
     */
    public static final Companion Companion = new Companion();

    private static final String logTag = "UpcomingAdapter";

    @Override
    public void applyQuote(Ticker ticker, Quote quote, boolean calculateYield) {
        // A null quote leaves the ticker unchanged. updateTickers has already set the ticker's
        // quote to null by then.
        if (quote == null) return;

        // Apply pay date
        new DividendDateHelper().applyDividendDate(quote, ticker);

        // Apply currency
        ticker.setCurrency(quote.getCurrency());

        // Apply dividend amount, 0 if not provided
        double dividend = quote.getDividend() != null ? quote.getDividend().doubleValue() : 0d;
        // Unlike the pay date, a missing dividend overwrites any earlier amount with 0.
        ticker.setDividend(dividend);
    }

    public void updateTickers(List<Ticker> tList, List<Quote> qList, boolean bulkFlag) {
        // Symbol matching is shared with the other updaters through the default implementation.
        QuoteUpdater.DefaultImpls.updateTickers(this, tList, qList, bulkFlag);
    }

    public static final class Companion {
        private Companion() {}
    }
}
