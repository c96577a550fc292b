/*
 * Rebuilds ticker-to-group links for the local database from JSON rows that carry source ids. load
 * reads the rows into a field. toTickers turns each row's ids into a ticker symbol and a group
 * name, dropping rows where either lookup misses. toTickerGroupLinks maps those names back to
 * local ids, and saveTickerGroupLinks inserts the links. Ids thus travel between source and local
 * numbering through names.
 */
package app.portfolio;

import android.content.Context;

import com.talnenix.meldetro.model.Group;
import com.talnenix.meldetro.model.Ticker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import records.GroupEntry;
import records.TickerEntry;
import records.TickerGroupLink;
import records.TickerGroupRow;

public class TickerMapper {
    /**
     * This field is null until load runs, so load must come before toTickers.
     */
    List<TickerGroupRow> tickers;

    private JsonListHolder source;

    public TickerMapper(JsonListHolder source) {
        this.source = source;
    }

    /**
     * Returns the first group with the id, or null when there is none, which toTickers uses to
     * skip the row.
     */
    private static String findGroupName(List<GroupEntry> groups, int id) {
        for (GroupEntry group : groups) {
            if (group.getId() == id) {
                return group.getName();
            }
        }
        return null;
    }

    public List<TickerGroupLink> toTickerGroupLinks(List<Ticker> tickers, List<Group> groups, List<TickerEntry> entries) {
        List<TickerGroupLink> result = new ArrayList<>();
        for (Ticker t : tickers) {
            // An unknown name gives 0 from Lookups, and the link is still added with that 0.
            int groupID = Lookups.groupIdByName(groups, t.getGroup());
            int tickerID = Lookups.tickerIdBySymbol(entries, t.getName());

            TickerGroupLink row = new TickerGroupLink();
            row.groupId = groupID;
            row.tickerId = tickerID;
            result.add(row);
        }
        return result;

    }

    public List<Ticker> toTickers(List<GroupEntry> groups, SymbolTable symbols) {
        TickerRegistry registry = symbols.registry;
        List<Ticker> result = new ArrayList<>();
        // Each Ticker keeps the source ids; only its name and group come from the lookups.
        for (TickerGroupRow row : this.tickers) {
            Ticker t = new Ticker();
            int groupID = row.groupId;
            int tickerID = row.tickerId;
            t.setId(tickerID);
            t.setGroupID(groupID);
            String symbol = registry.findSymbolById(tickerID);
            if (symbol == null) {
                continue; // we don't have this ID yet
            }
            t.setName(symbol);
            String group = findGroupName(groups, groupID);
            if (group == null) {
                continue; // we need group already in the database;
            }
            t.setGroup(group);
            result.add(t);
        }
        return result;
    }

    public List<TickerGroupRow> readTickerGroupRows() throws JSONException {
        List<TickerGroupRow> rows = new ArrayList<>();
        // All three keys are required; one missing throws JSONException and no rows are returned.
        for (JSONObject group : source.items) {
            int tgroup_ID = group.getInt("TGROUP_ID");
            int groupID = group.getInt("GROUP_ID");
            int tickerID = group.getInt("TICKER_ID");

            TickerGroupRow row = new TickerGroupRow();
            row.tickerGroupId = tgroup_ID;
            row.groupId = groupID;
            row.tickerId = tickerID;
            rows.add(row);
        }
        return rows;

    }

    public void saveTickerGroupLinks(Context ctx, List<TickerGroupLink> groupLinks) {
        TickerDb db = new TickerDb(ctx);
        for (TickerGroupLink row : groupLinks) {
            // Each insert opens, commits and closes its own transaction inside TickerDb.
            db.insertTickerGroup(row.groupId, row.tickerId);
        }
        db.close();
    }

    public void load() throws JSONException {
        tickers = this.readTickerGroupRows();
    }

}
