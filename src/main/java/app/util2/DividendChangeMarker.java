/*
 * Flags each History entry in a dividend list whose value rises or falls against the last changed
 * value, setting the flags on the entries in place and returning a new list of them.
 */
package app.util2;

import com.talnenix.meldetro.model.History;

import java.util.List;

public final class DividendChangeMarker {
    public DividendChangeMarker() {
    }

    public final List markDividendChanges(List mdhList) {
        if (mdhList == null) {
            return kotlin.collections.CollectionsKt.emptyList();
        } else if (mdhList.isEmpty()) {
            // An empty input is returned as the same list rather than a copy.
            return mdhList;
        } else {
            List resultList = kotlin.collections.CollectionsKt.toList((Iterable)mdhList);
            int count = resultList.size();
            // The marker starts at the first value, so the first entry is never flagged, and the
            // marker moves only when a change is flagged. For values 1.0, 1.2, 1.2, 1.1, the
            // second entry is marked up and the fourth down.
            double changeMarker = ((History)resultList.get(0)).getDividendValue();

            for(int i = 0; i < count; ++i) {
                History h = (History)resultList.get(i);
                boolean increased;
                if (h.getDividendValue() > changeMarker) {
                    increased = true;
                } else {
                    increased = false;
                }

                if (increased) {
                    changeMarker = h.getDividendValue();
                    h.setChangeUp(true);
                } else if (h.getDividendValue() < changeMarker) {
                    changeMarker = h.getDividendValue();
                    h.setChangeDown(true);
                }
            }

            return kotlin.collections.CollectionsKt.toList((Iterable)resultList);
        }
    }
}
