/*
 * Orders Ticker objects by ID through Kotlin's compareValues, which ranks null below any value;
 * TickerUtil.sortById uses it.
 */
package app.util2;

import com.talnenix.meldetro.model.Ticker;

import java.util.Comparator;

public final class IdComparator implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        return kotlin.comparisons.ComparisonsKt.compareValues(((Ticker)a).getID(), ((Ticker)b).getID());
    }
}
