/*
 * Formats prices and percentages with exactly two decimals, using the caller's locale for the
 * decimal separator.
 */
package app.util2;

import java.util.Arrays;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

/**
 * Locale-aware number formatting.
 */
public abstract class NumberFormatters {

    public static final NumberFormatter INSTANCE = new NumberFormatter();

    public static final class NumberFormatter {

        private NumberFormatter() {
        }

        public final String formatPrice(Locale locale, double price) {

            Intrinsics.checkNotNullParameter(locale, "locale");

            var stringCompanionObject = StringCompanionObject.INSTANCE;
            // %.2f rounds half-up to two places, so 3.14159 gives 3.14, or 3,14 in a German
            // locale. The one-element array is the varargs argument list.
            var formatted = String.format(locale, "%.2f", Arrays.copyOf(new Object[]{price}, 1));

            Intrinsics.checkNotNullExpressionValue(formatted, "format(locale, format, *args)");

            return formatted;

        }

        public final String formatPercent(Locale locale, double percent) {

            Intrinsics.checkNotNullParameter(locale, "locale");

            var stringCompanionObject = StringCompanionObject.INSTANCE;
            // %% prints a literal percent sign, so 12.5 gives 12.50% in an English locale.
            var formatted = String.format(locale, "%.2f%%", Arrays.copyOf(new Object[]{percent}, 1));

            Intrinsics.checkNotNullExpressionValue(formatted, "format(locale, format, *args)");

            return formatted;

        }
    }
}
