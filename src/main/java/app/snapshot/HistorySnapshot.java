/*
 * Pairs a day string with the history list read on that day, as passed to TickerHistoryStore.save.
 */
package app.snapshot;

import com.talnenix.meldetro.model.History;

import java.util.List;

/**
 * The dividend history of a ticker as read on one day.
 */
public final class HistorySnapshot {
    private final String date;
    private final List<History> histories;

    public HistorySnapshot(String date, List<History> histories) {
        this.date = date;
        // The list is kept as given, not copied, so later changes to it show through.
        this.histories = histories;
    }

    public final String getDate() {
        return this.date;
    }

    public final List<History> getHistories() {
        return this.histories;
    }
}
