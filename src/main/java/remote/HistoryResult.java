/*
 * StockSplitLoader builds it with null on failure or with the adjusted list; getHistory hands back
 * that same list, not a copy.
 */
package remote;

import com.talnenix.meldetro.model.History;

import java.util.List;

/**
 * The dividend history loaded for a ticker; the list is null when nothing could be loaded.
 */
public final class HistoryResult {
    private final List<History> history;

    public HistoryResult(List<History> history) {
        this.history = history;
    }

    public List<History> getHistory() {
        return history;
    }
}
