/*
 * A Kotlin one-argument function object returning a Ticker's sort order as a Comparable.
 * sortByGroupAndOrder uses it as the second key, so it only orders tickers that share a group ID.
 */
package app.util2;

import com.talnenix.meldetro.model.Ticker;

final class SortOrderSelector extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final SortOrderSelector instance = new SortOrderSelector();

    SortOrderSelector() {
        super(1);
    }

    public final Comparable selectSortOrder(Ticker it) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "it");
        return it.getSortOrder();
    }

    @Override
    public Object invoke(Object p1) {
        return selectSortOrder((Ticker)p1);
    }
}
