/*
 * Formats dates and times as strings, with null and non-positive dates mapped to an empty string.
 */
package app.util2;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class DateFormatter {
    /**
     * Returns an empty string for null, and for dates more than 180 days old per
     * DateUtils.daysSince.
     */
    public final String formatRecentDate(Date date) {
        if (date == null) {
            return "";
        } else {
            // daysSince truncates to whole 24-hour days, so a date 180 days and 23 hours old still
            // counts as 180 and is formatted. Future dates give negative counts and are formatted
            // too.
            return DateUtils.daysSince(date) > 180 ? "" : this.formatShortDate(date);
        }
    }

    public final String formatTime( Date date) {
        Intrinsics.checkNotNullParameter(date, "date");
        // A new formatter is built on each call; HH is the 24-hour clock, so 3 PM prints as
        // 15:00:00.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        String formatted = simpleDateFormat.format(date);
        Intrinsics.checkNotNullExpressionValue(formatted, "simpleDateFormat.format(date)");
        return formatted;
    }

    public final String formatShortDate(Date date) {
        if (date == null) {
            return "";
        } else {
            String formatted = "";
            // The epoch instant and anything before it yield an empty string.
            if (date.getTime() > (double)0) {
                formatted = this.getShortDateFormatter().format(date);
                Intrinsics.checkNotNullExpressionValue(formatted, "getDefaultShortDateFormatter().format(date)");
            }

            return formatted;
        }
    }

    public final DateFormat getShortDateFormatter() {
        // Style 3 is DateFormat.SHORT, as the check message names, in the default locale.
        DateFormat dateInstance = DateFormat.getDateInstance(3);
        Intrinsics.checkNotNullExpressionValue(dateInstance, "getDateInstance(DateFormat.SHORT)");
        return dateInstance;
    }
}
