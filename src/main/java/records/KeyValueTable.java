/*
 * Reads a backup table's rows into a new TickerRegistry. The key column is read as an int id and
 * the value column as text, and both are stored on one TickerEntry per row.
 */
package records;

import app.portfolio.JsonListHolder;
import app.portfolio.TickerRegistry;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Two columns of a backup table read as id/text pairs into a TickerRegistry: keyCol gives the id,
 * valueCol the text (a symbol, a note...).
 */
public class KeyValueTable extends JsonListBase {
    private final String keyCol;
    private final String valueCol;
    public TickerRegistry registry;

    public KeyValueTable(JsonListHolder holder, String keyCol, String valueCol) {
        super(holder);
        this.keyCol = keyCol;
        this.valueCol = valueCol;
    }

    /**
     * Reads every row; a row without either column aborts the load with a JSONException.
     */
    public void load() throws JSONException {
        // The registry is replaced before the loop, so a row that throws leaves it holding only
        // the rows read before that row.
        registry = new TickerRegistry();
        for (JSONObject row : holder.items) {
            TickerEntry entry = new TickerEntry();
            entry.id = row.getInt(keyCol);
            entry.symbol = row.getString(valueCol);
            registry.addEntry(entry);
        }
    }
}
