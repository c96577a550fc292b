/*
 * Finds portfolio tickers whose dividend date falls within a configured number of days.
 * getUpcomingDividends loads the portfolio and refreshes the tickers from a quote request. It then
 * filters them by the days-before setting, which is read from preferences in the constructor. The
 * refresh adds a crumb to the collection's quote URL through UrlCrumbHelper, fetches it with
 * cookies, parses the quotes and hands them to UpcomingAdapter. A failed refresh is only logged,
 * and filtering still runs on whatever values the tickers hold.
 */
package app.dividend;

import android.content.Context;
import android.util.Log;

import com.talnenix.meldetro.model.Ticker;
import com.talnenix.meldetro.model.TickerCollection;

import kotlin.collections.CollectionsKt;

import app.cookie.UrlCrumbHelper;
import app.network2.HttpFetcher;
import app.quote.BasicQuoteParser;
import app.quote.Quote;
import app.quote.QuoteListParser;
import portfolio.PortfolioLoader;
import quotes.UpcomingAdapter;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DividendNotifier {
    public static final Companion Companion = new Companion(null);
    private static final String TAG = "UpcomingDividend";
    private final Context context;
    /**
     * Starts at 3 and is overwritten by loadDaysBeforeSetting during construction.
     */
    private int daysBeforeDividend;

    public DividendNotifier(Context ctx) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        this.context = ctx;
        this.daysBeforeDividend = 3;
        loadDaysBeforeSetting(this.context);
    }

    private final void debugLog(Object ob) {
        ob.toString();
    }

    /**
     * Works on tickerCollection in place through updateTickers and returns nothing. When withCrumb
     * gives null, it returns before any request and the tickers stay unchanged.
     */
    private final void updateDividends(TickerCollection tickerCollection, Context ctx) {
        String quoteUrlString = tickerCollection.getQuoteUrlString();
        Intrinsics.checkNotNullExpressionValue(quoteUrlString, "collection.quoteUrlString");
        String crumbedUrl = UrlCrumbHelper.Companion.withCrumb(quoteUrlString, ctx);
        if (crumbedUrl == null) {
            return;
        }
        new StringBuilder().append("crumbedUrl: ").append(crumbedUrl);
        try {
            String response = HttpFetcher.fetchUrlWithCookie(ctx, crumbedUrl);
            QuoteListParser qlp = new QuoteListParser(new BasicQuoteParser());
            Intrinsics.checkNotNullExpressionValue(response, "response");
            List tickerList = qlp.parse(response);
            int size = tickerList.size();
            new StringBuilder().append("list size:").append(size);
            // This loop only passes each non-null quote's symbol and dividend values to debugLog;
            // it changes no state.
            Iterator it = tickerList.iterator();
            while (it.hasNext()) {
                Quote quote = (Quote) it.next();
                if (quote != null) {
                    String symbolStr = quote.getSymbol();
                    Double divStr = quote.getDividend();
                    Double trailingStr = quote.getTrailingDividend();
                    debugLog(symbolStr + ", div:" + divStr + ", trailing: " + trailingStr);
                }
            }
            UpcomingAdapter dividendUpdater = new UpcomingAdapter();
            List list = tickerCollection.tickerList;
            Intrinsics.checkNotNullExpressionValue(list, "collection.tickerList");
            // The parsed quotes are handed over together with the collection's own ticker list, so
            // the update lands on the same objects that getUpcomingDividends later filters.
            dividendUpdater.updateTickers(list, tickerList, false);
        } catch (Exception e) {
            String str = TAG;
            String message = e.getMessage();
            // Some exceptions carry no message, and toString is used then so that Log.i still gets
            // a string.
            if (message == null) {
                message = e.toString();
            }
            Log.i(str, message);
            e.printStackTrace();
        }
    }

    private final void loadDaysBeforeSetting(Context ctx) {
        // The setting is stored as a string under notify_days in the "preferences" file, with "3"
        // as the default when it is absent.
        String daysStr = ctx.getSharedPreferences("preferences", Context.MODE_PRIVATE).getString("notify_days", "3");
        int days = 3;
        try {
            Intrinsics.checkNotNull(daysStr);
            // A non-numeric value such as "abc" throws, and the empty catch leaves days at 3. A
            // numeric value such as "-1" or "0" is accepted as it stands.
            days = Integer.parseInt(daysStr);
        } catch (Exception e) {
        }
        this.daysBeforeDividend = days;
    }

    public final List getUpcomingDividends() {
        List tickerList = new PortfolioLoader(this.context).loadPortfolio();
        Iterator it = tickerList.iterator();
        while (it.hasNext()) {
            Ticker ticker = (Ticker) it.next();
            debugLog("line 43 " + ticker.getSymbol() + ", qty:" + ticker.getQty() + " , div: " + ticker.getDividend());
        }
        TickerCollection tickerCollection = new TickerCollection(tickerList);
        boolean z = true;
        Collection isEmpty = (Collection) tickerCollection.tickerList;
        // A null or empty ticker list leaves z false and leads to the early return below.
        if (isEmpty == null || isEmpty.isEmpty()) {
            z = false;
        }
        if (!z) {
            // An empty portfolio returns an empty list without making any network request.
            return CollectionsKt.emptyList();
        }
        updateDividends(tickerCollection, this.context);
        // Filtering follows updateDividends, so it runs on the tickers as that call left them,
        // refreshed or not.
        List<Ticker> upcoming = tickerCollection.filterByUpcomingDividendDate(this.daysBeforeDividend);
        Intrinsics.checkNotNullExpressionValue(upcoming, "tickerCollection.filterB\u2026AYS_BEFORE_DIVIDEND_DATE)");
        return upcoming;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }
}
