/*
 * Holds a list of dividends together with an optional stock split and, on applySplit, rescales in
 * place the amount of every dividend paid before the split date through
 * AdjusterUtils.adjustAmount. getDividends returns the held list itself, so
 * AdjusterUtils.flagChanges and any caller holding it work on the same sorted and adjusted
 * objects.
 */
package app.dividend2;

import com.talnenix.meldetro.model.StockSplit;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class Adjuster {
    private final List dividends;
    private StockSplit stockSplit;

    /**
     * Does nothing without a split. Each call divides again, so a dividend of 1.0 paid before a
     * split with ratio 2 becomes 0.5 after one call and 0.25 after two.
     */
    public final void applySplit() {
        if (this.stockSplit == null) {
            return;
        }

        List divs = this.dividends;
        Iterator iterator = divs.iterator();

        while(iterator.hasNext()) {
            Dividend d = (Dividend)iterator.next();
            AdjusterUtils.adjustAmount(d, this.stockSplit);
        }

    }

    public final List getDividends() {
        return this.dividends;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof Adjuster)) {
            return false;
        } else { Adjuster that;
            that = (Adjuster)other;
            if (!Intrinsics.areEqual(this.dividends, that.dividends)) {
                return false;
            } else {
                return Intrinsics.areEqual(this.stockSplit, that.stockSplit);
            }
        }
    }

    public int hashCode() {
        int hash = this.dividends.hashCode();
        return hash * 31 + (this.stockSplit == null ? 0 : this.stockSplit.hashCode());
    }

    public String toString() {
        List list = this.dividends;
        StockSplit split = this.stockSplit;
        return "Adjuster(list=" + list + ", stockSplit=" + split + ")";
    }

    public Adjuster( List list, StockSplit stockSplit) {
        Intrinsics.checkNotNullParameter(list, "list");

        this.dividends = list;
        this.stockSplit = stockSplit;
    }
}
