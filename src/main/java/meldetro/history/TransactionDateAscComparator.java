/*
 * Sorts Transaction items by transaction date, oldest first; compareValues puts a null date before
 * any non-null one.
 */
package meldetro.history;

import java.util.Comparator;

import app.transaction.Transaction;
import kotlin.comparisons.ComparisonsKt;

public final class TransactionDateAscComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T first, T second) {
        return ComparisonsKt.compareValues(((Transaction) first).getTransDate(), ((Transaction) second).getTransDate());
    }
}
