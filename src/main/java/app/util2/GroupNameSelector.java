package app.util2;

import com.talnenix.meldetro.model.Group;

/**
 * Maps a group to its name for the distinct-names list.
 */
final class GroupNameSelector extends t5.m_2 implements s5.l_2 {
    public static final GroupNameSelector instance = new GroupNameSelector();

    GroupNameSelector() {
        super(1);
    }

    public final String selectGroupName(Group it) {
        t5.l_2.f(it, "it");
        String groupName = it.getGroupName();
        // Fails on a null name.
        t5.l_2.c(groupName);
        return groupName;
    }

    @Override
    public Object invoke(Object p1) {
        return selectGroupName((Group)p1);
    }
}
