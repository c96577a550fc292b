/*
 * Groups dividend history entries into per-month buckets, each with a payout total.
 * buildMonthlyHistory validates the list and keeps the entries accepted by HistoryFilter. Then,
 * for each month number from HistoryValidator.getMonthNumbers, it selects the entries whose pay
 * date falls in that month and sums their payouts. Results go into a TreeMap keyed by position in
 * the month list, so the keys run 0, 1, 2 in order, while the month number itself is stored in
 * each MonthlyHistory.
 */
package portfolio;

import com.talnenix.meldetro.model.History;
import com.talnenix.meldetro.model.MonthlyHistory;

import filter.HistoryFilter;
import kotlin.collections.CollectionsKt;
import validation.HistoryValidator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import kotlin.jvm.internal.Intrinsics;

/**
 * Helper class to chunk an amount of [History] data into
 * monthly payouts in order to show expected future income.
 *
 * The input set of History info is used to calculate monthly
 * income, and then packaged up by month.
 *
 * Results packaged into MonthlyHistory
 */
public final class MonthlyDividendBuilder {

    private final String payType;

    public MonthlyDividendBuilder() {
        this.payType = "Pay";
    }

    private final List<History> filterByMonth(List<History> list, int month) {
        Iterable histories = list;
        Collection monthHistory = new ArrayList();
        for (Object element : histories) {
            History it = (History) element;
            // Calendar.MONTH is zero-based and month is reduced mod 12, so month 13 matches a
            // February pay date and month 0 matches January.
            if (it.getPayDateCalendar().get(Calendar.MONTH) == month % 12) {
                monthHistory.add(element);
            }
        }
        return (List) monthHistory;
    }

    private final double sumPayouts(List<History> list) {
        double totalDiv = 0.0d;
        // Empty input and input spanning more than one currency both give 0.0. Currencies come
        // from currenciesUpper, which counts only entries with quantity above zero and merges
        // letter case, so "usd" and "USD" count as one currency.
        if (list.isEmpty()) {
            totalDiv = 0.0d;
        } else if (TransactionsKt.currenciesUpper(list).size() > 1) {
            // mixed currencies can't be summed
            totalDiv = 0.0d;
        } else {
            Iterable histories = list;
            Collection payouts = new ArrayList(CollectionsKt.collectionSizeOrDefault(histories, 10));
            for (Object item : histories) {
                payouts.add(Double.valueOf(((History) item).calculatePayout()));
            }
            Iterator iterator2 = ((List) payouts).iterator();
            if (!iterator2.hasNext()) {
                throw new UnsupportedOperationException("Empty collection can't be reduced.");
            }
            // The reduce starts from the first payout; the list cannot be empty here because the
            // empty case returned earlier.
            Object accumulator = iterator2.next();
            while (iterator2.hasNext()) {
                accumulator = Double.valueOf(((Number) accumulator).doubleValue() + ((Number) iterator2.next()).doubleValue());
            }
            totalDiv = ((Number) accumulator).doubleValue();
        }
        return totalDiv;
    }

    public final TreeMap<Integer, MonthlyHistory> buildMonthlyHistory(List<History> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        HistoryValidator.validate(list);
        Iterable histories = list;
        for (Object element : histories) {
            History it = (History) element;
            it.toString();
            new StringBuilder().append("purchase date: ").append(it.getPurchaseDate());
        }
        Collection matching = new ArrayList();
        for (Object element : histories) {
            History it2 = (History) element;
            if (HistoryFilter.matches(it2)) {
                matching.add(element);
            }
        }
        List PayMonths = HistoryValidator.getMonthNumbers();
        TreeMap<Integer, MonthlyHistory> treeMap = new TreeMap<>();
        int i = 0;
        int selectedYear = PayMonths.size();
        // Every month number gets a map entry, even when no history entry matches, in which case
        // the entry holds an empty list and 0.0.
        while (i < selectedYear) {
            Object obj = PayMonths.get(i);
            Intrinsics.checkNotNullExpressionValue(obj, "coll[i]");
            List monthList = filterByMonth((List) matching, ((Number) obj).intValue());
            double amount = sumPayouts(monthList);
            // The key is the loop index, not the month: month numbers [5, 6] produce keys 0 and 1.
            Integer valueOf2 = Integer.valueOf(i);
            Object obj2 = PayMonths.get(i);
            Intrinsics.checkNotNullExpressionValue(obj2, "coll [i]");
            treeMap.put(valueOf2, new MonthlyHistory(monthList, amount, ((Number) obj2).intValue()));
            i++;
        }
        return treeMap;
    }
}
