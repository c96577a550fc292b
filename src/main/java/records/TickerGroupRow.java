/*
 * Plain mutable holder with no checks; an id that is never assigned stays zero.
 */
package records;

/**
 * One row of the TickerGroups table as read from a JSON backup (TGROUP_ID, GROUP_ID, TICKER_ID).
 */
public final class TickerGroupRow {
    public int tickerGroupId;
    public int groupId;
    public int tickerId;
}
