/*
 * Static helpers that format amounts and percentages for the device's default locale, each with
 * its own decimal rule.
 */
package format;

import java.text.DecimalFormat;
import java.util.Locale;

import app.util2.NumberFormatters;

/**
 * Formats amounts and percentages as plain numbers in the default locale; CurrencyFormatter2 adds
 * the currency.
 */
public abstract class CurrencyFormatter {

    /**
     * Two decimals with grouping; 1234.5 gives "1,234.50" in an English locale.
     */
    public static String format(double amount) {
        // The locale decides the separators: in a German locale the same amount gives "1.234,50".
        return String.format(Locale.getDefault(), "%,.2f", amount);
    }

    /**
     * Takes percent units: 12.345 gives "12.35%".
     */
    public static String percent(double percent) {
        return NumberFormatters.INSTANCE.formatPercent(Locale.getDefault(), percent);
    }

    /**
     * At most two decimals, trailing zeros dropped; 1.50 gives "1.5".
     */
    public static String formatShort(double amount) {
        // DecimalFormat uses the default locale's symbols and rounds half-even, so 0.125 gives
        // "0.12".
        return new DecimalFormat("#,##0.##").format(amount);
    }

    /**
     * Rounded to a whole number with grouping; 1234.5 gives "1,234" (half-even rounding).
     */
    public static String frmtpatternEmptyRound(double amount) {
        // Half-even also means 2.5 gives "2" and 3.5 gives "4".
        return new DecimalFormat("#,##0").format(amount);
    }
}
