/*
 * Sorts History items by date, newest first, by swapping the arguments, which also moves null
 * dates to the end.
 */
package meldetro.history;

import com.talnenix.meldetro.model.History;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class HistoryDateDescComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T first, T second) {
        return ComparisonsKt.compareValues(((History) second).getDate(), ((History) first).getDate());
    }
}
