/*
 * Holds one ticker's holding summary and dividend history for the screen, publishing each through
 * a MutableLiveData that is exposed as read-only LiveData. loadTransactions reads transactions
 * from DatabaseHelper, sorts them newest first and publishes the PortfolioSummarizer result as
 * summary. loadTicker stores the ticker and starts a DividendFetcher that reports back through
 * onResult or onError. onResult may fill in the ticker's dividend and then hands the list to
 * updateHistory, which computes payouts and publishes the history newest first. Call order
 * matters: getTicker throws until a ticker is set, and history is only published once summary
 * holds a Holding with transactions.
 */
package meldetro.history;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.talnenix.meldetro.model.History;
import com.talnenix.meldetro.model.Ticker;

import app.database.DatabaseHelper;
import app.dividend2.DividendFetcher;
import app.portfolio4.PortfolioSummarizer;
import app.transaction.Holding;
import app.transaction.Transaction;
import app.util2.DividendCalc;

import kotlin.collections.CollectionsKt;

import java.util.Comparator;
import java.util.List;

import portfolio.DividendSumKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TickerViewModel extends ViewModel implements DividendFetcher.FetcherCallback {
    public static final Companion Companion = new Companion(null);
    private final LiveData<List<History>> historyList;
    private MutableLiveData<List<History>> mutableHistoryList;
    private MutableLiveData<Holding> mutableSummary;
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
        mutableSummary = new MutableLiveData<>();
        this.summary = mutableSummary;
        mutableHistoryList = new MutableLiveData<>();
        this.historyList = mutableHistoryList;
    }

    private final void updateHistory(List<History> list) {
        List<History> history = DividendCalc.filterPastMonths(list, 1);
        Intrinsics.checkNotNullExpressionValue(history, "getPast12Months(list, 1)");
        if (history.size() > 1) {
            CollectionsKt.sortWith(history, new HistoryDateAscComparator());
        }
        // Without a loaded Holding that has transactions nothing is published, and the previous
        // history value stays.
        Holding holding = (Holding) summary.getValue();
        if ((holding != null ? holding.getTransactions() : null) != null) {
            String symbol = getTicker().getSymbol();
            if (symbol == null) {
                // A missing symbol becomes empty, which passes the calculator's null check and
                // never ends in ".L".
                symbol = "";
            }
            Holding currentHolding = (Holding) summary.getValue();
            List<Transaction> transactions = currentHolding != null ? currentHolding.getTransactions() : null;
            Intrinsics.checkNotNull(transactions);
            List sortedTransasctions = CollectionsKt.sortedWith((Iterable) transactions, (Comparator) new TransactionDateAscComparator());
            // The calculator writes each payout into the History objects of history, so the copy
            // sorted on the next line carries them.
            new DividendPayoutCalculator(symbol, sortedTransasctions, history).calculatePayouts();
            // LiveData.setValue must run on the main thread, so onResult has to be called there.
            mutableHistoryList.setValue(CollectionsKt.sortedWith((Iterable) history, (Comparator) new HistoryDateDescComparator()));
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
        Intrinsics.checkNotNullParameter(context, "context");
        // A zero in either argument loads nothing and leaves summary unchanged.
        if (i != 0 && i2 != 0) {
            List transactionList = new DatabaseHelper(context).getTransactions(i, i2);
            StringBuilder sb = new StringBuilder();
            sb.append("transaction list size: ");
            sb.append(transactionList.size());
            log(sb.toString());
            Intrinsics.checkNotNullExpressionValue(transactionList, "transactionList");
            List sortedTransactions = CollectionsKt.sortedWith((Iterable) transactionList, (Comparator) new TransactionDateDescComparator());
            PortfolioSummarizer portfolioSummarizer = new PortfolioSummarizer(sortedTransactions);
            mutableSummary.setValue(portfolioSummarizer.getSummary());
        }
    }

    public final void log(Object o) {
        Intrinsics.checkNotNullParameter(o, "o");
        o.toString();
    }

    @Override
    public void onResult(List<History> history, String response) {
        // A null response or a null list is ignored without publishing anything.
        if (response != null) {
            if (history != null) {
                int size = history.size();
                StringBuilder sb = new StringBuilder();
                sb.append("onResponse: ");
                sb.append(response);
                sb.append(", size: ");
                sb.append(size);
                // A dividend of exactly 0.0 is replaced by the history total, but only when that
                // total is positive; dividend and forward rate both get the same value.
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

    public final Ticker getTicker() {
        // Throws UninitializedPropertyAccessException while no ticker has been set; the return
        // after it is never reached.
        Ticker ticker = this.ticker;
        if (ticker != null) {
            return ticker;
        }
        Intrinsics.throwUninitializedPropertyAccessException("ticker");
        return null;
    }

    public final void setTicker(Ticker ticker) {
        Intrinsics.checkNotNullParameter(ticker, "<set-?>");
        this.ticker = ticker;
    }

    public final void loadTicker(Ticker ticker, Context context) {
        Intrinsics.checkNotNullParameter(ticker, "ticker");
        Intrinsics.checkNotNullParameter(context, "ctx");
        setTicker(ticker);
        String symbol = ticker.getSymbol();
        // The ticker is kept even without a symbol, but then no fetch starts and no history
        // arrives.
        if (symbol == null) {
            return;
        }
        new DividendFetcher(symbol, context, this).fetch();
    }
}
