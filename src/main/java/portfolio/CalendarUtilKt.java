/*
 * Reads calendar years through a Calendar in the default time zone: getYear returns the year of a
 * given Date, and getPreviousYear returns the current year minus one.
 */
package portfolio;

import java.util.Calendar;
import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

/**
 * Simple extensions for java Calendar + Date
 */
public abstract class CalendarUtilKt {

    public static final int getYear(Date date) {
        Intrinsics.checkNotNullParameter(date, "date");
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.YEAR);
    }

    public static final int getPreviousYear() {
        return Calendar.getInstance().get(Calendar.YEAR) - 1;
    }
}
