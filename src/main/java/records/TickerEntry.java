/*
 * KeyValueTable fills one per row and passes it to TickerRegistry.addEntry.
 */
package records;

/**
 * One row of the TICKERS table (ID, SYMBOL), from the database or from a JSON backup.
 */
public final class TickerEntry {
    public int id;
    public String symbol;
}
