/*
 * Orders tickers by yield ascending and returns only -1, 0 or 1; both tickers must be non-null.
 */
package app.dividend3;

import com.talnenix.meldetro.model.Ticker;

import java.util.Comparator;

import kotlin.jvm.internal.Intrinsics;

public final class YieldComparator implements Comparator {
    public int compareYield(Ticker p1, Ticker p2) {
        Intrinsics.checkNotNullParameter(p1, "p1");
        Intrinsics.checkNotNullParameter(p2, "p2");
        double firstYield = p1.getYield();
        double secondYield = p2.getYield();
        int result = 1;
        if (firstYield == secondYield) {
            result = 0;
        } else if (!(firstYield > secondYield)) {
            result = -1;
        }

        return result;
    }

    @Override
    public int compare(Object p1, Object p2) {
        return this.compareYield((Ticker) p1, (Ticker) p2);
    }
}
