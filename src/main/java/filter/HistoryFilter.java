/*
 * Filters received dividends by comparing each entry's payment date with its own purchase date.
 */
package filter;

import com.talnenix.meldetro.model.History;

import java.util.Date;

/**
 * Decides which received dividends count for a holding.
 */
public final class HistoryFilter {

    private HistoryFilter() {
    }

    /**
     * A dividend counts when it is dated and not paid before the holding's purchase date; an
     * entry without a purchase date counts whenever it is dated.
     */
    public static boolean matches(History history) {
        Date date = history.getDate();
        if (date == null) {
            return false;
        }
        Date purchaseDate = history.getPurchaseDate();
        // before is strict, so a payment at exactly the purchase instant still counts.
        return purchaseDate == null || !date.before(purchaseDate);
    }
}
