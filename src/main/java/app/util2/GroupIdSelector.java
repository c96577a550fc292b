package app.util2;

import com.talnenix.meldetro.model.Ticker;

/**
 * Sort key selector giving a ticker's group ID, used as the first key in sortByGroupAndOrder.
 */
final class GroupIdSelector extends t5.m_2 implements s5.l_2 {
    public static final GroupIdSelector instance = new GroupIdSelector();

    GroupIdSelector() {
        super(1);
    }

    public final Comparable selectGroupId(Ticker it) {
        t5.l_2.f(it, "it");
        return it.getGroupID();
    }

    @Override
    public Object invoke(Object p1) {
        return selectGroupId((Ticker)p1);
    }
}
