/*
 * Estimates a yearly dividend total from dividend history entries. Entries dated in the previous
 * calendar year are counted and turned into a payout count, which is multiplied by the dividend
 * value of the first entry in the full list. Results are recomputed from the held list on every
 * call.
 */
package portfolio;

import com.talnenix.meldetro.model.History;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * State holding class to perform the dividend calculation based
 * on dividend history.
 */
public final class HistoryDividendCalculator {

    private final List<History> history;

    public HistoryDividendCalculator(List<History> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        this.history = list;
    }

    private final List<History> previousYearHistory() {
        return filterByYear(CalendarUtilKt.getPreviousYear());
    }

    private final List<History> filterByYear(int year) {
        Iterable allHistory = this.history;
        Collection datedHistory = new ArrayList();
        // Entries without a date are dropped first, so the year comparison below never gets a null
        // date.
        for (Object element : allHistory) {
            History it = (History) element;
            boolean hasDate = true;
            if (it.getDate() == null) {
                hasDate = false;
            }
            if (hasDate) {
                datedHistory.add(element);
            }
        }
        Iterable datedIterable = (List) datedHistory;
        Collection yearHistory = new ArrayList();
        for (Object element2 : datedIterable) {
            History it2 = (History) element2;
            Date date = it2.getDate();
            Intrinsics.checkNotNull(date);
            if (CalendarUtilKt.getYear(date) == year) {
                yearHistory.add(element2);
            }
        }
        return (List) yearHistory;
    }

    private final int countPayouts() {
        int size = previousYearHistory().size();
        // Odd counts above one give 0 and all other counts pass through unchanged: 0 gives 0, 1
        // gives 1, 4 gives 4 and 3 gives 0.
        if (size <= 1 || size % 2 <= 0) {
            return size;
        }
        return 0;
    }

    private final double firstDividendValue() {
        // Reads the first entry of the unfiltered list, not the first entry of the previous year;
        // an empty list gives 0.0, so the total is 0.0.
        History it = (History) CollectionsKt.firstOrNull(this.history);
        return it != null ? it.getDividendValue() : 0.0d;
    }

    public final double totalDividend() {
        double dv = firstDividendValue();
        int payCount = countPayouts();
        return ((double) payCount) * dv;
    }
}
