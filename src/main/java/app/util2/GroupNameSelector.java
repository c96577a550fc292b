/*
 * A Kotlin one-argument function object mapping a Group to its name, used by
 * TickerUtil.getGroupNames; a null name makes checkNotNull throw a NullPointerException instead of
 * passing null on.
 */
package app.util2;

import com.talnenix.meldetro.model.Group;

final class GroupNameSelector extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final GroupNameSelector instance = new GroupNameSelector();

    GroupNameSelector() {
        super(1);
    }

    public final String selectGroupName(Group it) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "it");
        String groupName = it.getGroupName();
        kotlin.jvm.internal.Intrinsics.checkNotNull(groupName);
        return groupName;
    }

    @Override
    public Object invoke(Object p1) {
        return selectGroupName((Group)p1);
    }
}
