/*
 * A Kotlin one-argument function object that maps a Ticker to its group ID as a Comparable key;
 * TickerUtil.sortByGroupAndOrder passes the shared instance to compareBy as the first sort key.
 */
package app.util2;

import com.talnenix.meldetro.model.Ticker;

final class GroupIdSelector extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final GroupIdSelector instance = new GroupIdSelector();

    GroupIdSelector() {
        super(1);
    }

    public final Comparable selectGroupId(Ticker it) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "it");
        return it.getGroupID();
    }

    @Override
    public Object invoke(Object p1) {
        return selectGroupId((Ticker)p1);
    }
}
