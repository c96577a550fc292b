package portfolio;

import com.talnenix.meldetro.model.History;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Utility to calculate dividend from a list of history
 */
public abstract class DividendSumKt {

    /**
     * Shorthand that builds a calculator for the list and returns its total dividend.
     */
    public static final double sumDividends(List<History> list) {
        Intrinsics.checkNotNullParameter(list, "<this>");
        return new HistoryDividendCalculator(list).totalDividend();
    }
}
