/*
 * Key-value table over the ID and SYMBOL columns. saveSymbols inserts each registry symbol into
 * the tickers table through TickerDb, with one transaction per insert.
 */
package app.portfolio;

import android.content.Context;

import java.util.List;

import records.KeyValueTable;

public class SymbolTable extends KeyValueTable {

    public SymbolTable(JsonListHolder processor) {
        super(processor, "ID", "SYMBOL");
    }

    public void saveSymbols(Context ctx) {
        List<String> symbols = registry.getSymbols();
        TickerDb db = new TickerDb(ctx);
        for (String tick : symbols) {
            db.insertTicker(tick);
        }
        db.close();
    }
}
