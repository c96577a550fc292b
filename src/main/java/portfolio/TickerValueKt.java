/*
 * Computes per-ticker amounts as quantity times a per-unit figure. costValue and currentValue
 * divide the product by 100 when TickerUtilKt.isUKPence is true, so 10 units at 250 give 25.0.
 */
package portfolio;

import com.talnenix.meldetro.model.Ticker;
import com.talnenix.meldetro.model.TickerUtilKt;

import kotlin.jvm.internal.Intrinsics;

/**
 * Helper for common calculations
 */
public abstract class TickerValueKt {

    public static final double dividendValue(Ticker dividendValue) {
        Intrinsics.checkNotNullParameter(dividendValue, "<this>");
        // A zero dividend is replaced by current price times yield / 100 and written back to the
        // ticker: price 50 and yield 4 give 2.0 per unit, which is 20.0 for 10 units.
        if (dividendValue.getDividend() == 0.0d) {
            dividendValue.setDividend((dividendValue.getCurrent() * dividendValue.getYield()) / 100);
        }
        return dividendValue.getQty() * dividendValue.getDividend();
    }

    public static final double changeValue(Ticker changeValue) {
        Intrinsics.checkNotNullParameter(changeValue, "<this>");
        return changeValue.getQty() * changeValue.getChange();
    }

    public static final double costValue(Ticker costValue) {
        Intrinsics.checkNotNullParameter(costValue, "<this>");
        return TickerUtilKt.isUKPence(costValue) ? (costValue.getQty() * costValue.getPurchasePrice()) / 100 : costValue.getQty() * costValue.getPurchasePrice();
    }

    public static final double currentValue(Ticker currentValue) {
        Intrinsics.checkNotNullParameter(currentValue, "<this>");
        return TickerUtilKt.isUKPence(currentValue) ? (currentValue.getQty() * currentValue.getCurrent()) / 100 : currentValue.getQty() * currentValue.getCurrent();
    }
}
