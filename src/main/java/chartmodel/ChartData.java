/*
 * Immutable holder whose fields are fixed at construction; the histories list is untyped, so
 * readers cast each element themselves, as DataSetFactory does with History.
 */
package chartmodel;

import java.util.List;

/**
 * A parsed chart response: the symbol it names and its price histories in response order.
 */
public final class ChartData {
    private final String symbol;
    private final List histories;

    public ChartData(String symbol, List histories) {
        this.symbol = symbol;
        this.histories = histories;
    }

    public final String getSymbol() {
        return this.symbol;
    }

    public final List getHistories() {
        return this.histories;
    }
}
