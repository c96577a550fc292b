package app.ticker.ui;

import com.talnenix.meldetro.model.Ticker;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class TickerGroupOrder {
    /**
     * Sets each ticker's sort order to its 0-based position, so three rows get 0, 1 and 2. The
     * collected units are discarded.
     */
    public void renumberSortOrder(List rowItems) {
        Iterable $this$forEachIndexed$iv = (Iterable) rowItems;
        int index$iv = 0;
        Collection destination$iv = new ArrayList(CollectionsKt.collectionSizeOrDefault($this$forEachIndexed$iv, 10));

        Iterator iterator$iv = $this$forEachIndexed$iv.iterator();
        while (iterator$iv.hasNext()) {
            Object item$iv = iterator$iv.next();
            int index = index$iv++;
            // The index goes negative only past Integer.MAX_VALUE items.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            Ticker ticker = (Ticker) item$iv;
            ticker.setSortOrder(index);
            Unit unit = Unit.INSTANCE;
            destination$iv.add(unit);
        }
    }

    // Moves an item within a list *cts*
    public void moveItem(List cts, Object item, int selectedPos, MoveDirection direction) {
        // halt if nothing to move
        int size = (cts != null) ? cts.size() : 0;
        if (size == 0) {
            return;
        }

        if (selectedPos == 0 && direction == MoveDirection.Up) {
            // can't move top item up
            return;
        }

        // size now holds the last index, so 3 items give 2.
        size--;
        if (selectedPos == size && direction == MoveDirection.Down) {
            // can't move bottom item down
            return;
        }

        if (cts != null) {
            cts.remove(selectedPos);
        }

        // The item moves one step: down to the next index, or up to the previous one.
        int newPos = selectedPos + 1;
        if (direction == MoveDirection.Up) {
            newPos = selectedPos - 1;
        }

        if (cts != null) {
            cts.add(newPos, item);
        }
    }
}
