/*
 * Builds Date values from calendar fields and renders dates as text in the fixed pattern
 * year-month-day hours:minutes:seconds, using a 24-hour clock.
 */
package app.date;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

public final class DateFormatter {
    
    public final Date makeDate(int year, int month, int day) {
      Calendar cal = Calendar.getInstance();
      // Only year, month and day are replaced, so the time of day comes from the moment the
      // Calendar was created; month uses Calendar's zero-based numbering, so 0 means January.
      cal.set(year, month, day);
      Date time = cal.getTime();
      Intrinsics.checkNotNullExpressionValue(time, "cal.time");
      return time;
    }

public final String formatDate(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // A null date, or one at or before the epoch, is replaced with the current time, so null
        // input never throws and the epoch itself is never printed.
        if(date == null || date.getTime() <= 0){
          date = new Date();
        }
        return formatter.format(date);
    }
}
