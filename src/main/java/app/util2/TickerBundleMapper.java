/*
 * Converts a Ticker to and from an Android Bundle using fixed string keys. fromBundle reads every
 * key and builds a Ticker, adding a Quote when a symbol is present and a StockSplit when a
 * positive split time is stored. writeTicker writes the reverse, and toBundle runs it on a new
 * Bundle. Key names must stay identical on both sides, since a missing key silently reads as the
 * Bundle's default: 0 for numbers and null for strings.
 */
package app.util2;

import android.os.Bundle;

import com.talnenix.meldetro.model.After;
import com.talnenix.meldetro.model.Before;
import com.talnenix.meldetro.model.StockSplit;
import com.talnenix.meldetro.model.Ticker;

import java.util.Date;

import app.quote.Quote;
import kotlin.jvm.internal.Intrinsics;

/**
 * Maps a Bundle to a Ticker domain model and vice versa.
 */
public final class TickerBundleMapper {

    public static final TickerBundleMapper INSTANCE = new TickerBundleMapper();

    private TickerBundleMapper() {}

    /**
     * Never fails on missing keys, because each absent value comes back as its type's default. An
     * empty bundle gives a Ticker with id 0, zero prices and null strings.
     */
    public static final Ticker fromBundle(Bundle bundle) {
        Intrinsics.checkNotNullParameter(bundle, "bundle");

        String symbol = bundle.getString("symbol");
        String description = bundle.getString("itemDescription");
        double itemYield = bundle.getDouble("itemYield");
        double currentPrice = bundle.getDouble("currentPrice");
        double dividend = bundle.getDouble("dividend");
        double fiftyTwoWeekLow = bundle.getDouble("52low");
        double fiftyTwoWeekHigh = bundle.getDouble("52high");
        double earningsPerShare = bundle.getDouble("EPerShare");
        double peRatio = bundle.getDouble("P/E_Ratio");
        String note = bundle.getString("Note");
        int id = bundle.getInt("itemId");
        double forwardDividendRate = bundle.getDouble("forwardDividendRate");
        double forwardDividendYield = bundle.getDouble("forwardDividendYield");
        double beta = bundle.getDouble("beta");
        double priceChange = bundle.getDouble("priceChange");
        double percentPriceChange = bundle.getDouble("percentPriceChange");

        var ticker = new Ticker();
        ticker.setId(id);
        ticker.setName(symbol);
        ticker.setDescription(description);
        ticker.setCurrent(currentPrice);
        ticker.setYield(itemYield);
        ticker.setDividend(dividend);
        ticker.setEarnPerShare(earningsPerShare);
        ticker.setChange(priceChange);
        ticker.setPerChange(percentPriceChange);
        ticker.setsDividendPayDate(bundle.getString("DIVIDEND_PAY_DATE"));
        ticker.setsExDividendDate(bundle.getString("EX_DIVIDEND_DATE"));
        // An absent date key reads as 0, so these become the epoch instant rather than null.
        ticker.setdDivPayDate(new Date(bundle.getLong("DIVIDEND_PAY_DATE_Date")));
        ticker.setExDivDate(new Date(bundle.getLong("EX_DIVIDEND_DATE_Date")));
        ticker.setForwardDividendRate(forwardDividendRate);
        ticker.setForwardDividendYield(forwardDividendYield);
        ticker.setNote(note);
        ticker.setCurrency(bundle.getString("currency"));
        ticker.setMarketState(bundle.getString("marketState"));
        ticker.setMarketTime(bundle.getLong("marketTime"));

        // Without a symbol no Quote is built, so beta, the 52-week range and P/E are read but
        // dropped.
        if (symbol != null) {
            Quote quote = new Quote(symbol);
            // The same currency and market time go to both the ticker and its quote.
            quote.setCurrency(bundle.getString("currency"));
            quote.setBeta(beta);
            quote.setFiftyTwoWeekLow(fiftyTwoWeekLow);
            quote.setFiftyTwoWeekHigh(fiftyTwoWeekHigh);
            quote.setEarningsPerShare(earningsPerShare);
            quote.setPeRatio(peRatio);
            quote.setMarketTime(bundle.getLong("marketTime"));
            ticker.setQuote(quote);
        }

        // A stored split time of 0 or less, including a missing key, means no split; before and
        // after read as 0 if their keys are absent.
        if (bundle.getLong("stockSplitDate") > 0) {
            Date stockSplitDate = new Date(bundle.getLong("stockSplitDate"));
            int before = bundle.getInt("stockSplitBefore");
            int after = bundle.getInt("stockSplitAfter");
            ticker.setStockSplit(new StockSplit(stockSplitDate, new Before(before), new After(after)));
        }

        return ticker;
    }

    /**
     * Returns a new Bundle holding only what writeTicker puts in.
     */
    public static final Bundle toBundle(Ticker item) {
        Intrinsics.checkNotNullParameter(item, "item");
        var bundle = new Bundle();
        writeTicker(bundle, item);
        return bundle;
    }

    /**
     * Writes into an existing bundle and overwrites the keys it shares. Keys skipped by a null
     * check keep whatever value the bundle already had.
     */
    public static final void writeTicker(Bundle bundle, Ticker item) {
        Intrinsics.checkNotNullParameter(bundle, "bundle");
        Intrinsics.checkNotNullParameter(item, "item");

        bundle.putInt("itemId", item.getId());
        bundle.putString("symbol", item.getName());
        bundle.putString("itemDescription", item.getDescription());
        bundle.putDouble("itemYield", item.getYield());
        bundle.putDouble("currentPrice", item.getCurrent());
        bundle.putDouble("dividend", item.getDividend());
        bundle.putDouble("forwardDividendRate", item.getForwardDividendRate());
        bundle.putDouble("forwardDividendYield", item.getForwardDividendYield());
        bundle.putDouble("priceChange", item.getChange());
        bundle.putDouble("percentPriceChange", item.getPerChange());
        bundle.putString("marketState", item.getMarketState());

        // Without a quote, none of the quote keys, currency or marketTime are written. fromBundle
        // then reads them back as 0 or null and, if a symbol exists, builds a Quote with zero
        // values.
        if (item.getQuote() != null) {
            var peRatio = item.getQuote().getPeRatio();
            // Each nullable quote number is unboxed with 0.0 as the fallback, because Bundle
            // stores primitive doubles.
            bundle.putDouble("P/E_Ratio", peRatio != null ? (double) peRatio : 0.0D);
            var eps = item.getQuote().getEarningsPerShare();
            bundle.putDouble("EPerShare", eps != null ? (double) eps : 0.0D);
            var low52 = item.getQuote().getFiftyTwoWeekLow();
            bundle.putDouble("52low", low52 != null ? (double) low52 : 0.0D);
            var high52 = item.getQuote().getFiftyTwoWeekHigh();
            bundle.putDouble("52high", high52 != null ? (double) high52 : 0.0D);
            Double beta = item.getQuote().getBeta();
            // Beta falls back to 0.0 when null, like the other quote values.
            bundle.putDouble("beta", beta != null ? beta.doubleValue() : 0.0D);
            bundle.putString("currency", item.getQuote().getCurrency());
            Long marketTime = item.getQuote().getMarketTime();
            bundle.putLong("marketTime", marketTime != null ? marketTime.longValue() : 0L);
        }

        bundle.putString("EX_DIVIDEND_DATE", item.getsExDividendDate());
        // The pay-date string is read through getDivPayDateString, while fromBundle stores it with
        // setsDividendPayDate.
        bundle.putString("DIVIDEND_PAY_DATE", item.getDivPayDateString());
        // A null date writes no key, which fromBundle turns into the epoch date.
        if (item.getExDivDate() != null) {
            bundle.putLong("EX_DIVIDEND_DATE_Date", item.getExDivDate().getTime());
        }
        if (item.getdDivPayDate() != null) {
            bundle.putLong("DIVIDEND_PAY_DATE_Date", item.getdDivPayDate().getTime());
        }
        bundle.putString("Note", item.getNote());

        // The split is taken apart into date, before and after through component1 to component3,
        // and the ratio parts are stored as plain ints via toInt().
        if (item.getStockSplit() != null) {
            var stockSplit = item.getStockSplit();
            Date date = stockSplit.component1();
            Before before = stockSplit.component2();
            After after = stockSplit.component3();
            bundle.putLong("stockSplitDate", date.getTime());
            bundle.putInt("stockSplitBefore", before.toInt());
            bundle.putInt("stockSplitAfter", after.toInt());
        }
    }
}
