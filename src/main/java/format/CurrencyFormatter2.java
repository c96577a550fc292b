/*
 * Formats an amount with exactly the requested number of decimals. It uses the locale's currency
 * format when the code is an ISO currency, and a plain number format otherwise.
 */
package format;

import java.text.NumberFormat;
import java.util.Currency;

/**
 * Formats an amount in a given currency (ISO code) with a fixed number of decimals.
 */
public class CurrencyFormatter2 {

    /**
     * 1234.5, 2, "USD" gives "$1,234.50" in a US locale. A code that is no ISO currency (e.g.
     * "GBp", pence) gives the number followed by the code; a null code gives the number alone.
     */
    public String format(double amount, int decimals, String currency) {
        NumberFormat fmt;
        Currency cur = null;
        try {
            // Currency.getInstance throws for unknown codes; the catch leaves cur null, so the
            // plain-number path runs.
            cur = currency == null ? null : Currency.getInstance(currency);
        } catch (IllegalArgumentException e) {
            // not an ISO 4217 code
        }
        fmt = cur == null ? NumberFormat.getNumberInstance() : NumberFormat.getCurrencyInstance();
        if (cur != null) {
            fmt.setCurrency(cur);
        }
        // Setting the minimum and maximum equal fixes the decimals and overrides the currency's
        // usual count: 0 decimals formats 1234.5 as "$1,234" in a US locale.
        fmt.setMinimumFractionDigits(decimals);
        fmt.setMaximumFractionDigits(decimals);
        String formatted = fmt.format(amount);
        return (cur == null && currency != null && !currency.isEmpty()) ? formatted + " " + currency : formatted;
    }
}
