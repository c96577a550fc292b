/*
 * Applies a SortOrder to a TickerCollection's tickerList. Most orders sort that list in place
 * through Collections.sort or TickerSortUtil, while Custom and None replace it with a new
 * ArrayList built from TickerUtil's result. Both arguments must be non-null.
 */
package app.dividend3;

import com.talnenix.meldetro.model.Ticker;
import com.talnenix.meldetro.model.TickerCollection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import app.util2.TickerUtil;

public final class TickerSorter {
    public final void sortCollection(SortOrder sortBy, TickerCollection TickerCol) {
        Intrinsics.checkNotNullParameter(sortBy, "sortBy");
        Intrinsics.checkNotNullParameter(TickerCol, "TickerCol");
        switch (sortBy) {
            case ByName:
                // Uses Ticker's natural ordering; unlike the TickerSortUtil sorts, any exception
                // here reaches the caller.
                Collections.sort(TickerCol.tickerList);
                return;
            case ByYield:
                // Reversed YieldComparator, so the highest yield comes first.
                Collections.sort(TickerCol.tickerList, Collections.reverseOrder(new YieldComparator()));
                return;
            case ByPayDateDescend:
                // Later pay dates come first, and tickers without one are appended last.
                TickerSortUtil.sortByPayDate(TickerCol.tickerList);
                return;
            case ByExDividendDate:
                TickerSortUtil.sortByExDate(TickerCol.tickerList);
                return;
            case ByPercentChange:
                TickerSortUtil.sortByPercentChange(TickerCol.tickerList);
                return;
            case Custom: {
                TickerUtil tickerUtil = new TickerUtil();
                List<Ticker> tickers = TickerCol.tickerList;
                Intrinsics.checkNotNullExpressionValue(tickers, "TickerCol.tickerList");
                // Assigned back because sortByGroupAndOrder returns a list instead of sorting the
                // given one; copied, because that list is fixed-size and the list's delete removes
                // from it.
                TickerCol.tickerList = new ArrayList<Ticker>(tickerUtil.sortByGroupAndOrder(tickers));
                return;
            }
            case ByAmount:
                // Sorts by dividend, largest first.
                TickerSortUtil.sortByDividend(TickerCol.tickerList);
                return;
            case None: {
                TickerUtil tickerUtil = new TickerUtil();
                List<Ticker> tickers = TickerCol.tickerList;
                Intrinsics.checkNotNullExpressionValue(tickers, "TickerCol.tickerList");
                TickerCol.tickerList = new ArrayList<Ticker>(tickerUtil.sortById(tickers));
                return;
            }
            // Any other value, such as ByPayDateAscend, leaves tickerList as it is.
            default:
        }
    }
}
