/*
 * Formats a date in the default locale's MEDIUM date style, with the epoch instant mapped to an
 * empty string.
 */
package app.util2;

import java.text.DateFormat;
import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

/**
 * Formats date to [DateFormat.MEDIUM] string representation, using default [Locale].
 */
public abstract class DateFormatKt {

    public static final String formatDate( Date date) {
        Intrinsics.checkNotNullParameter(date, "<this>");

        // Only exactly zero gives an empty string; earlier instants are formatted.
        if (date.getTime() == 0L) {
            return "";
        } else {
            DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM);
            String formatted = df.format(date);

            Intrinsics.checkNotNullExpressionValue(formatted, "df.format(this)");

            return formatted;
        }
    }
}
