/*
 * Linear searches that map a group name or a ticker symbol to its id. The first match wins, and 0
 * means not found, which callers such as NoteTable treat as missing.
 */
package app.portfolio;

import com.talnenix.meldetro.model.Group;

import java.util.List;

import records.TickerEntry;

public abstract class Lookups {
    public static int groupIdByName(List<Group> groups, String groupName) {
        for (Group group : groups) {
            if (group.getGroupName().equals(groupName)) {
                return group.getId();
            }
        }
        return 0;
    }

    public static int tickerIdBySymbol(List<TickerEntry> tickers, String tickerName) {
        for (TickerEntry ticker : tickers) {
            if (ticker.symbol.equals(tickerName)) {
                return ticker.id;
            }
        }
        return 0;
    }
}
