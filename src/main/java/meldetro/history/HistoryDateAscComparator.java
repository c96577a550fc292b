/*
 * Sorts History items by date, oldest first; Kotlin's compareValues places a null date before any
 * non-null one.
 */
package meldetro.history;

import com.talnenix.meldetro.model.History;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class HistoryDateAscComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T first, T second) {
        return ComparisonsKt.compareValues(((History) first).getDate(), ((History) second).getDate());
    }
}
