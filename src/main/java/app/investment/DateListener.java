/*
 * Callback for a picked calendar date; the DateBound tells whether the date starts or ends a
 * range.
 */
package app.investment;

import java.util.Calendar;

public interface DateListener {
    void onDateSelected(Calendar selectedDate, DateBound bound);
}
