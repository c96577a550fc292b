/*
 * Plain mutable holder; both ids are set field by field and start at zero.
 */
package records;

/**
 * A ticker-to-group link to write to the TickerGroups table, with database ids.
 */
public final class TickerGroupLink {
    public int groupId;
    public int tickerId;
}
