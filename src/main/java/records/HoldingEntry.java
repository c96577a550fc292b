/*
 * Mutable field holder filled during a backup import; callers assign the fields directly, with no
 * getters.
 */
package records;

/**
 * One row of the Portfolio (or Transactions) table as read from a JSON backup. tickerId and
 * groupId start as the backup's ids; the import replaces them with the ids of the same symbol and
 * group name in the database.
 */
public final class HoldingEntry {
    public String symbol;
    public int tickerId;
    public int groupId;
    public String groupName;
    public double quantity;
    public double price;
    public String purchaseDate;
    /**
     * Stays 1 when the backup sets no type.
     */
    public int typeId = 1;
}
