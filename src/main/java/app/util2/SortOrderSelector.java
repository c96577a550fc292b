package app.util2;

import com.talnenix.meldetro.model.Ticker;

/**
 * Sort key selector giving a ticker's sort order, used as the second key within a group.
 */
final class SortOrderSelector extends t5.m_2 implements s5.l_2 {
    public static final SortOrderSelector instance = new SortOrderSelector();

    SortOrderSelector() {
        super(1);
    }

    public final Comparable selectSortOrder(Ticker it) {
        t5.l_2.f(it, "it");
        return it.getSortOrder();
    }

    @Override
    public Object invoke(Object p1) {
        return selectSortOrder((Ticker)p1);
    }
}
