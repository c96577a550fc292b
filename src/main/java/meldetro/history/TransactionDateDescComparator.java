/*
 * Sorts Transaction items by transaction date, newest first, by swapping the arguments, so null
 * dates come last.
 */
package meldetro.history;

import java.util.Comparator;

import app.transaction.Transaction;
import kotlin.comparisons.ComparisonsKt;

public final class TransactionDateDescComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T first, T second) {
        return ComparisonsKt.compareValues(((Transaction) second).getTransDate(), ((Transaction) first).getTransDate());
    }
}
