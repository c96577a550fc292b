/*
 * Orderings a ticker list can take, applied by TickerSorter.sortCollection.
 */
package app.dividend3;

public enum SortOrder {
    None,
    ByName,
    ByYield,
    ByPayDateAscend,
    ByPayDateDescend,
    ByExDividendDate,
    ByPercentChange,
    Custom,
    ByAmount
}
