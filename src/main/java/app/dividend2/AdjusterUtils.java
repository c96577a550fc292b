/*
 * Two helpers over Adjuster dividends: one marks each dividend whose amount rose or fell against
 * the last differing amount in date order, the other divides one dividend's amount by a split
 * ratio when the split comes strictly after the dividend's date.
 */
package app.dividend2;

import com.talnenix.meldetro.model.StockSplit;

import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class AdjusterUtils {

    public static final void flagChanges( Adjuster adjuster) {
        if (adjuster.getDividends().isEmpty()) {
            return;
        }

        CollectionsKt.sort((List)adjuster.getDividends());
        float last = ((Dividend)adjuster.getDividends().get(0)).getAmount();
        Iterator iterator = adjuster.getDividends().iterator();

        while(iterator.hasNext()) {
            Dividend d = (Dividend)iterator.next();
            // With amounts 0.20, 0.20, 0.25, 0.22 in date order, the second is left unflagged, the
            // third is marked increased and the fourth decreased; flags are only ever set, never
            // cleared.
            if (d.getAmount() > last) {
                d.setIncreased(true);
                last = d.getAmount();



            } else if (d.getAmount() < last) {
                d.setDecreased(true);
                last = d.getAmount();
            }
        }

        CollectionsKt.sort((List)adjuster.getDividends());

    }

    public static final void adjustAmount( Dividend dividend, StockSplit stockSplit) {

        StockSplit ss=stockSplit;
        if (ss.getDate().after(dividend.getDate())) {
            dividend.setAmount(dividend.getAmount() / ss.getRatio());
        }

    }
}
