/*
 * Fills a ticker's price, change, currency, yield, earnings, market state, forward dividend and
 * description from a quote, turning null numbers into 0. A per-symbol map of forward rates can
 * then override the quote's forward rate. After that, a positive forward rate becomes the ticker's
 * dividend, and a positive yield from TickerUtil replaces the quote's yield. updateTickers passes
 * this adapter to the shared symbol-matching loop, which calls applyQuote once for each ticker.
 */
package quotes;

import android.util.Log;

import com.talnenix.meldetro.model.Ticker;

import java.util.List;
import java.util.Map;

import app.quote.Quote;
import app.util2.TickerUtil;

public final class TickerAdapter implements QuoteUpdater {
    /**
     * Maps a symbol to a forward dividend rate. The map may be null, in which case no override
     * happens.
     */
    private final Map<String, Float> forwardRates;
    private final String logTag = "TickerAdapter3";

    public TickerAdapter(Map<String, Float> forwardRates) {
        this.forwardRates = forwardRates;
    }

    /**
     * Returns the configured forward dividend rate for the ticker's symbol, or null if there is none.
     */
    private final Double getForwardRate(Ticker ticker) {
        Double forwardRate = null;
        if (this.forwardRates != null && this.forwardRates.containsKey(ticker.getSymbol())) {
            Float f = this.forwardRates.get(ticker.getSymbol());
            // A symbol that is present with a null value gives 0.0, not null. That still counts as
            // an override: it clears the forward rate and yield, and the dividend is then not
            // replaced.
            forwardRate = Double.valueOf(f != null ? f.floatValue() : 0);
        }
        return forwardRate;
    }

    @Override
    public void applyQuote(Ticker ticker, Quote quote, boolean calculateYield) {
        if (quote == null) {
            return;
        }
        new DividendDateHelper().applyDividendDate(quote, ticker);
        // Logs the dividend as it stood before this quote was applied.
        log(ticker.getName() + "- " + ticker.getDividend());
        // Basic price/quote filling
        ticker.setCurrent(quote.getCurrentPrice() != null ? quote.getCurrentPrice().doubleValue() : 0);
        ticker.setChange(quote.getChange() != null ? quote.getChange().doubleValue() : 0);
        ticker.setPerChange(quote.getPercentChange() != null ? quote.getPercentChange().doubleValue() : 0);
        ticker.setCurrency(quote.getCurrency());
        ticker.setYield(quote.getYield() != null ? quote.getYield().doubleValue() : 0);
        ticker.setEarnPerShare(quote.getEarningsPerShare() != null ? quote.getEarningsPerShare().doubleValue() : 0);
        ticker.setMarketState(quote.getMarketState());
        ticker.setForwardDividendRate(quote.getForwardDividendRate() != null ? quote.getForwardDividendRate().doubleValue() : 0);
        ticker.setForwardDividendYield(quote.getForwardDividendYield() != null ? quote.getForwardDividendYield().doubleValue() : 0);
        ticker.setDescription(quote.getDescription());

        // Apply forward rate override if provided
        Double forwardRate = getForwardRate(ticker);
        // Example: if the map holds 2.0 for the symbol, the forward rate becomes 2.0, the forward
        // yield is reset to 0 and the dividend becomes 2.0.
        if (forwardRate != null) {
            ticker.setForwardDividendRate(forwardRate);
            // The quote's forward yield belongs to its own rate; the yield computed below is shown.
            ticker.setForwardDividendYield(0);
        }
        // A rate of zero or less keeps whatever dividend the ticker already had.
        if (ticker.getForwardDividendRate() > 0) {
            ticker.setDividend(ticker.getForwardDividendRate());
        }

        // 自己计算一下
        double calcYield = new TickerUtil().calcYield(ticker);
        // A calculated yield of zero or less keeps the yield copied from the quote.
        if (calcYield > 0) {
            ticker.setYield(calcYield);
        }

        log(ticker.getName() + "\tdividend:" + ticker.getDividend() + " \tyield:" + ticker.getYield() + "\tcalc yield:" + calcYield);
    }

    public void updateTickers(List<Ticker> tList, List<Quote> qList, boolean bulkFlag) {
        QuoteUpdater.DefaultImpls.updateTickers(this, tList, qList, bulkFlag);
    }

    public final int log(String str) {
        return Log.d(this.logTag, str);
    }

}
