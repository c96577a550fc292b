package meldetro.history;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.w_2;

import com.talnenix.meldetro.model.History;
import com.talnenix.meldetro.model.Ticker;

import app.database.DatabaseHelper;
import app.dividend2.DividendFetcher;
import app.portfolio4.PortfolioSummarizer;
import app.transaction.Holding;
import app.transaction.Transaction;
import app.util2.DividendCalc;

import i5.CollectionsKt;

import java.util.Comparator;
import java.util.List;

import portfolio.DividendSumKt;

import t5.DefaultConstructorMarker;
import t5.Intrinsics;

public final class TickerViewModel extends ViewModel implements DividendFetcher.FetcherCallback {
    public static final Companion Companion = new Companion(null);
    private final LiveData<List<History>> historyList;
    private w_2<List<History>> mutableHistoryList;
    private w_2<Holding> mutableSummary;
    private final LiveData<Holding> summary;
    public Ticker ticker;

    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {

        }
    }

    public TickerViewModel() {
        mutableSummary = new w_2();
        this.summary = mutableSummary;
        mutableHistoryList = new w_2();
        this.historyList = mutableHistoryList;
    }

    /**
     * Payouts need a holding with transactions; without one, the history list is never published.
     */
    private final void updateHistory(List<History> list) {
        List<History> history = DividendCalc.getPast12Months(list, 1);
        Intrinsics.e(history, "getPast12Months(list, 1)");
        if (history.size() > 1) {
            // Sorted oldest first before calculation; the published copy is sorted newest first.
            CollectionsKt.p(history, new HistoryDateAscComparator());
        }
        Holding holding = (Holding) summary.f();
        if ((holding != null ? holding.getTransactions() : null) != null) {
            String symbol = getTicker().getSymbol();
            if (symbol == null) {
                symbol = "";
            }
            Holding currentHolding = (Holding) summary.f();
            List<Transaction> transactions = currentHolding != null ? currentHolding.getTransactions() : null;
            Intrinsics.c(transactions);
            // Uses a sorted copy, so the holding's own transaction list keeps its order.
            List sortedTransasctions = CollectionsKt.X((Iterable) transactions, (Comparator) new TransactionDateAscComparator());
            new DividendPayoutCalculator(symbol, sortedTransasctions, history).calculatePayouts();
            mutableHistoryList.n(CollectionsKt.X((Iterable) history, (Comparator) new HistoryDateDescComparator()));
        }
    }

    @Override
    public void onError(String str) {
        StringBuilder sb = new StringBuilder();
        sb.append("error: ");
        sb.append(str);
        log(sb.toString());
    }

    public final LiveData<List<History>> getHistoryList() {
        return this.historyList;
    }

    public final LiveData<Holding> getSummary() {
        return this.summary;
    }

    public final void loadTransactions(Context context, int i, int i2) {
        Intrinsics.f(context, "context");
        // A zero for either id skips loading, so the summary stays unset.
        if (i != 0 && i2 != 0) {
            List transactionList = new DatabaseHelper(context).getTransactions(i, i2);
            StringBuilder sb = new StringBuilder();
            sb.append("transaction list size: ");
            sb.append(transactionList.size());
            log(sb.toString());
            Intrinsics.e(transactionList, "transactionList");
            List sortedTransactions = CollectionsKt.X((Iterable) transactionList, (Comparator) new TransactionDateDescComparator());
            PortfolioSummarizer portfolioSummarizer = new PortfolioSummarizer(sortedTransactions);
            mutableSummary.n(portfolioSummarizer.getSummary());
        }
    }

    public final void log(Object o) {
        Intrinsics.f(o, "o");
        o.toString();
    }

    @Override
    public void onResult(List<History> history, String response) {
        if (response != null) {
            if (history != null) {
                int size = history.size();
                StringBuilder sb = new StringBuilder();
                sb.append("onResponse: ");
                sb.append(response);
                sb.append(", size: ");
                sb.append(size);
                // Only a zero dividend is replaced, and only by a positive sum of the fetched
                // history.
                if (getTicker().getDividend() == 0.0) {
                    double totalDiv = DividendSumKt.sumDividends(history);
                    if (totalDiv > 0.0d) {
                        getTicker().setDividend(totalDiv);
                        getTicker().setForwardDividendRate(totalDiv);
                    }
                }
                updateHistory(history);
            }
        }
    }

    /**
     * Throws if read before setTicker or loadTicker has run.
     */
    public final Ticker getTicker() {
        Ticker ticker = this.ticker;
        if (ticker != null) {
            return ticker;
        }
        Intrinsics.v("ticker");
        return null;
    }

    public final void setTicker(Ticker ticker) {
        Intrinsics.f(ticker, "<set-?>");
        this.ticker = ticker;
    }

    /**
     * The ticker is stored even when its symbol is null, but then no fetch starts and no history
     * arrives.
     */
    public final void loadTicker(Ticker ticker, Context context) {
        Intrinsics.f(ticker, "ticker");
        Intrinsics.f(context, "ctx");
        setTicker(ticker);
        String symbol = ticker.getSymbol();
        if (symbol == null) {
            return;
        }
        new DividendFetcher(symbol, context, this).fetch();
    }
}
