/*
 * Computes the dividend payout for each History entry from the shares held before its date.
 * calculatePayouts walks the histories in order. For each one, calculatePayout nets BUY against
 * SELL quantities of transactions dated strictly before the dividend date and multiplies by the
 * per-share value; for symbols ending in ".L" it also divides by 100. Each result is written back
 * into its History through setDividendPayout as well as returned, so callers see the payouts on
 * the objects they passed in.
 */
package meldetro.history;

import kotlin.text.StringsKt;

import com.talnenix.meldetro.model.History;

import kotlin.collections.CollectionsKt;

import app.transaction.Transaction;
import app.transaction.TransactionType;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class DividendPayoutCalculator {
    private final List<History> dividendHistoryList;
    private final List<Transaction> listOfTransactions;
    private final String symbol;

    public DividendPayoutCalculator(String symbol, List<Transaction> listOfTransactions, List<History> dividendHistoryList) {
        Intrinsics.checkNotNullParameter(symbol, "symbol");
        Intrinsics.checkNotNullParameter(listOfTransactions, "listOfTransactions");
        Intrinsics.checkNotNullParameter(dividendHistoryList, "dividendHistoryList");
        this.symbol = symbol;
        this.listOfTransactions = listOfTransactions;
        this.dividendHistoryList = dividendHistoryList;
    }

    private final double calculatePayout(History dividendHistory) {
        Date dividendDate = dividendHistory.getDate();
        double dividendValue = dividendHistory.getDividendValue();
        log("div date:" + dividendDate + " - " + this.symbol + " - value: " + dividendValue);

        List<Transaction> transactionsBeforeDate = new ArrayList<>();
        for (Transaction transaction : this.listOfTransactions) {
            // Transactions without a date are ignored, and the strict before() test drops any made
            // on the dividend date itself.
            if (transaction.getTransDate() != null && transaction.getTransDate().before(dividendHistory.getDate())) {
                transactionsBeforeDate.add(transaction);
            }
        }

        // Example: BUY 10, BUY 5 and SELL 3 before the date, with a value of 0.5, give 12 * 0.5 =
        // 6.0, or 0.06 for a symbol ending in ".L".
        double totalQty = sumQuantity(transactionsBeforeDate, TransactionType.BUY) - sumQuantity(transactionsBeforeDate, TransactionType.SELL);
        double payout = totalQty * dividendHistory.getDividendValue();

        if (isLondonListed(this.symbol)) {
            payout /= 100.0;
        }

        dividendHistory.setDividendPayout(payout);
        log("payout: " + dividendHistory.getDividendPayout());
        return payout;
    }

    private final double sumQuantity(List<Transaction> list, TransactionType type) {
        List<Transaction> matching = new ArrayList<>();
        for (Transaction t : list) {
            // Matches the transaction type string against the enum's toString(); any other type
            // adds nothing.
            if (Intrinsics.areEqual(t.getTransType(), type.toString())) {
                matching.add(t);
            }
        }
        Iterator<Transaction> iterator = matching.iterator();
        double total = 0.0;
        while (iterator.hasNext()) {
            total += iterator.next().getQty();
        }
        return total;
    }

    private final boolean isLondonListed(String ticker) {
        // Case-sensitive because ignoreCase is false, so ".l" does not match.
        return StringsKt.endsWith(ticker, ".L", false);
    }

    public final List<Double> calculatePayouts() {
        List<History> histories = this.dividendHistoryList;
        // Sized to the history count; payouts keep the same order, so index i belongs to history
        // i.
        List<Double> payouts = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(histories, 10));

        for (History it : histories) {
            payouts.add(calculatePayout(it));
        }

        return payouts;
    }

    public final void log(Object str) {
        Intrinsics.checkNotNullParameter(str, "str");
        str.toString();
    }
}
