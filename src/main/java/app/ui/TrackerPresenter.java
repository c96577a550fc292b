package app.ui;

import com.talnenix.meldetro.model.Ticker;

import java.util.Iterator;
import java.util.List;

import app.finance.StockManager;
import g6.b_2;
import g6.c_2;
import history.HistoryUrlBuilder;
import quote.SymbolNormalizer;
import s5.p_2;
import t5.l_2;

public final class TrackerPresenter {
    private final String tag;
    private final TrackerView view;

    public TrackerPresenter(TrackerView view) {
        l_2.f(view, "trackerView");
        this.view = view;
        this.tag = "TrackerPresenter";
    }

    /**
     * Fetches the current quote and its price history for the ticker's symbol, then merges both
     * into it.
     */
    private void fetchTickerData(Ticker ticker) {
        StockManager stockManager = new StockManager();
        String symbol = ticker.getName();
        String url = new SymbolNormalizer().buildUrl(symbol);
        String urlHistory = new HistoryUrlBuilder(symbol).buildUrl(symbol);
        b_2 obsRaw = stockManager.fetchQuote(url);
        b_2 obsHistory = stockManager.fetchHistory(urlHistory);
        p_2 combiner = new TickerCombiner(stockManager, ticker, false);
        // Combine quote and history responses, work off the main thread, deliver on it
        b_2 obsTicker = b_2.n(obsRaw, obsHistory, (o, o1) -> combine(combiner, o, o1));
        obsTicker.j(s6.a_2.b())
                .d(i6.a_2.b()).g(new c_2() {
                    @Override
                    public void d() {
                        System.out.println("onCompleted");
                    }

                    @Override
                    public void c(Throwable e) {
                        l_2.f(e, "e");
                    }

                    @Override
                    public void e(Object o) {
                        Ticker info = (Ticker) o;
                        // A null merged ticker is shown as a failure message instead of quote
                        // data.
                        if (info == null) {
                            System.out.println("Ticker is null");
                            view.showQuoteData("Could not get data");
                            return;
                        }
                        view.showQuoteData(info.getQuoteData());
                        view.onTickerLoaded(info);
                    }
                });
    }

    private static final Ticker combine(p_2 combiner, Object o, Object o1) {
        l_2.f(combiner, "$tmp0");
        return (Ticker) combiner.invoke(o, o1);
    }

    /**
     * Finds the first ticker whose name equals the symbol and loads its data.
     */
    public void loadTicker(List tickers, String tickerSymbol) {
        l_2.f(tickers, "list");
        l_2.f(tickerSymbol, "symbol");

        Ticker ticker = null;
        for (Iterator it = ((Iterable) tickers).iterator(); it.hasNext(); ) {
            Object element = it.next();

            Ticker ticker2 = (Ticker) element;
            if (l_2.a(ticker2.getName(), tickerSymbol)) {
                ticker = (Ticker) element;
                break;
            }
        }
        Ticker it2 = ticker;
        // An unknown symbol is reported to the view and nothing is fetched.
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
