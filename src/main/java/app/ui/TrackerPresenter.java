/*
 * Finds a ticker by name, then requests its current quote and its price history in parallel
 * through StockManager, merges the two responses with TickerCombiner, and reports to TrackerView
 * on the main thread. loadTicker is the entry point, and fetchTickerData builds the Rx chain and
 * subscribes at once. The view then gets either an error message, or the quote text followed by
 * the loaded ticker.
 */
package app.ui;

import com.talnenix.meldetro.model.Ticker;

import java.util.Iterator;
import java.util.List;

import app.dividend2.HistoryUrlBuilder;
import app.finance.StockManager;
import app.finance.UrlStrings;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class TrackerPresenter {
    private final String tag;
    private final TrackerView view;

    public TrackerPresenter(TrackerView view) {
        Intrinsics.checkNotNullParameter(view, "trackerView");
        this.view = view;
        this.tag = "TrackerPresenter";
    }

    private void fetchTickerData(Ticker ticker) {
        // One StockManager issues both requests and also merges their responses inside
        // TickerCombiner; the ticker's name is the symbol for both URLs.
        StockManager stockManager = new StockManager();
        String symbol = ticker.getName();
        String url = new UrlStrings().quoteUrl(symbol);
        String urlHistory = new HistoryUrlBuilder(symbol).buildUrl(symbol);
        Observable obsRaw = stockManager.fetchQuoteObservable(url);
        Observable obsHistory = stockManager.fetchQuoteObservable(urlHistory);
        // false is passed through to updateTicker as its flag.
        Function2 combiner = new TickerCombiner(stockManager, ticker, false);
        // Combine quote and history responses, work off the main thread, deliver on it
        Observable obsTicker = Observable.zip(obsRaw, obsHistory, (o, o1) -> combine(combiner, o, o1));
        obsTicker.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
                    @Override
                    public void onCompleted() {
                        System.out.println("onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure in either request or in the merge ends the stream here with a
                        // generic message.
                        Intrinsics.checkNotNullParameter(e, "e");
                        view.showQuoteData("Could not get data");
                    }

                    @Override
                    public void onNext(Object o) {
                        Ticker info = (Ticker) o;
                        // A null merge result gets the same message as a failed request.
                        if (info == null) {
                            System.out.println("Ticker is null");
                            view.showQuoteData("Could not get data");
                            return;
                        }
                        // The quote text is shown before the ticker is handed to the view.
                        view.showQuoteData(info.getQuoteData());
                        view.onTickerLoaded(info);
                    }
                });
    }

    /**
     * Lambda body for zip that forwards the pair to the combiner and casts the result back to
     * Ticker.
     */
    private static final Ticker combine(Function2 combiner, Object o, Object o1) {
        Intrinsics.checkNotNullParameter(combiner, "$tmp0");
        return (Ticker) combiner.invoke(o, o1);
    }

    public void loadTicker(List tickers, String tickerSymbol) {
        Intrinsics.checkNotNullParameter(tickers, "list");
        Intrinsics.checkNotNullParameter(tickerSymbol, "symbol");

        Ticker ticker = null;
        // A linear scan picks the first ticker whose name equals the symbol, case-sensitively; for
        // symbol ABC in the names XYZ, ABC it picks the second.
        for (Iterator it = ((Iterable) tickers).iterator(); it.hasNext(); ) {
            Object element = it.next();

            Ticker ticker2 = (Ticker) element;
            if (Intrinsics.areEqual(ticker2.getName(), tickerSymbol)) {
                ticker = (Ticker) element;
                break;
            }
        }
        Ticker it2 = ticker;
        if (it2 == null) {
            view.showQuoteData("Did not find ticker for " + tickerSymbol);
            return;
        }
        fetchTickerData(it2);
    }

    public final TrackerView getView() {
        return view;
    }


}
