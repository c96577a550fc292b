/*
 * Answers whether a ticker belongs to a group, within a ticker list held by reference from
 * construction. Each query rebuilds a map from group ID to the tickers carrying that ID, then
 * matches by name within the requested group. Because of the rebuild, changes made to the held
 * list show up on the next call.
 */
package app.util2;

import com.talnenix.meldetro.model.Ticker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public final class GroupMembership {
    private final List tickers;


    public GroupMembership(List list) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "list");
        tickers = list;
    }

    /**
     * Keys appear in the order each group ID first shows up, and each value keeps that group's
     * tickers in list order. For example, IDs 2, 1, 2 give key 2 then key 1, with two tickers
     * under 2. The whole list is scanned once more for every distinct ID.
     */
    private final LinkedHashMap groupByGroupId() {
        LinkedHashMap map = new LinkedHashMap();
        Iterable tickerIterable = (Iterable)tickers;
        Collection groupIds = (Collection)(new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(tickerIterable, 10)));
        Iterator tickerIterator = tickerIterable.iterator();

        while(tickerIterator.hasNext()) {
            Object item = tickerIterator.next();
            Ticker p = (Ticker)item;
            ((Collection)groupIds).add(p.getGroupID());
        }

        Iterator groupIdIterator = kotlin.collections.CollectionsKt.distinct((Iterable)((List)groupIds)).iterator();

        while(groupIdIterator.hasNext()) {
            int groupId = (Integer) groupIdIterator.next();
            int groupKey = groupId;
            if (!map.containsKey(groupKey)) {
                Integer boxedKey = groupKey;
                Iterable allTickers = (Iterable)this.tickers;
                Collection members = (Collection)(new ArrayList());
                Iterator memberIterator = allTickers.iterator();

                while(memberIterator.hasNext()) {
                    Object element = memberIterator.next();
                    Ticker it = (Ticker)element;
                    boolean inGroup;
                    if (((Ticker) it).getGroupID() == groupId) {
                        inGroup = true;
                    } else {
                        inGroup = false;
                    }

                    if (inGroup) {
                        members.add(element);
                    }
                }

                List memberList = (List)members;
                map.put(boxedKey, memberList);
            }
        }

        return map;
    }

    /**
     * Membership is decided by name, not identity: any ticker in the group with an equal name
     * counts. A group ID absent from the list gives false.
     */
    public final boolean containsTickerInGroup(int groupID, Ticker ticker) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ticker, "ticker");
        LinkedHashMap byGroup = groupByGroupId();
        // The int groupID is boxed to an Integer, which matches the Integer keys stored by
        // groupByGroupId.
        List<Ticker> groupList = (List<Ticker>) byGroup.get(groupID);
        if (groupList == null) {
            return false;
        } else {
            Iterable groupIterable = (Iterable)groupList;
            Collection names = (Collection)(new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(groupIterable, 10)));
            Iterator ti = groupIterable.iterator();

            while(ti.hasNext()) {
                Object item = ti.next();
                Ticker it = (Ticker)item;
                ((Collection)names).add(it.getName());
            }

            return ((List)names).contains(ticker.getName());
        }
    }

}
