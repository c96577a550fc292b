/*
 * Totals the values of a list of Holdings, sets each holding's weight to its share of that total,
 * and takes the currency from the first holding.
 */
package app.portfolio3;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class Portfolio {
    private final List holdings;

    public Portfolio(List list) {
        Intrinsics.checkNotNullParameter(list, "list");
        this.holdings = list;
    }

    /**
     * Sets the weights as a side effect, so it must run before any weight is read. For example,
     * values 300 and 100 give a total of 400 and weights 0.75 and 0.25. A zero total makes the
     * weights NaN or infinite rather than throwing.
     */
    public final double computeTotalValue() {
        Iterable valueSource = (Iterable) holdings;
        Collection values = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(valueSource, 10));
        for (Holding holding : (Iterable<Holding>) valueSource) {
            values.add(holding.getValue());
        }
        double totalValue = CollectionsKt.sumOfDouble(values);

        Iterable weightSource = (Iterable) holdings;
        Collection results = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(weightSource, 10));
        for (Holding holding : (Iterable<Holding>) weightSource) {
            holding.setWeight(holding.getValue() / totalValue);
            results.add(Unit.INSTANCE);
        }

        return totalValue;
    }

    public final String getPrimaryCurrency() {
        // The first holding's currency stands for the whole portfolio. An empty list or a null
        // currency gives an empty string.
        if (holdings.isEmpty()) {
            return "";
        } else {
            String logStatement = "currency:" + ((Holding)holdings.get(0)).getCurrency();
            System.out.println(logStatement);
            String currency = ((Holding)holdings.get(0)).getCurrency();
            return currency != null ? currency : "";
        }
    }
}
