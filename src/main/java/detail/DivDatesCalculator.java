/*
 * Moves both stored dates by the same number of months in step and writes the result back into the
 * ticker as M/d/yy strings through DivDates.
 */
package detail;

import com.talnenix.meldetro.model.DivDates;
import com.talnenix.meldetro.model.Ticker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Projects a ticker's last known ex-dividend and pay dates forward by its payment interval
 * (12 / payments a year months) until the pay date is today or later, and puts the projected
 * dates into the ticker. Gives null when a date or the payment frequency is unknown.
 */
public final class DivDatesCalculator {
    private final Ticker ticker;

    public DivDatesCalculator(Ticker ticker) {
        this.ticker = ticker;
    }

    public DivDates calculate() {
        if (ticker == null) {
            return null;
        }
        Date ex = ticker.getExDivDate();
        Date pay = ticker.getdDivPayDate();
        int paymentsPerYear = ticker.getFrequency();
        if (ex == null || pay == null || paymentsPerYear <= 0 || paymentsPerYear > 12) {
            return null;
        }
        // Integer division: 4 payments give 3 months, 12 give 1, and 5 give 2.
        int months = 12 / paymentsPerYear;
        Calendar exCal = Calendar.getInstance();
        exCal.setTime(ex);
        Calendar payCal = Calendar.getInstance();
        payCal.setTime(pay);
        Calendar today = Calendar.getInstance();
        // Today at midnight, so a pay date falling anywhere today counts as not yet passed.
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        if (!payCal.before(today)) {
            return null; // the stored dates are still ahead
        }
        // Example: quarterly, pay date five months back: two 3-month steps leave it one month
        // ahead, and the ex date moves the same six months.
        while (payCal.before(today)) {
            exCal.add(Calendar.MONTH, months);
            payCal.add(Calendar.MONTH, months);
        }
        // Locale.ENGLISH keeps the digits fixed whatever the device locale.
        SimpleDateFormat format = new SimpleDateFormat("M/d/yy", Locale.ENGLISH);
        DivDates dates = new DivDates(format.format(exCal.getTime()), format.format(payCal.getTime()));
        dates.mapStringDatesToTicker(ticker);
        return dates;
    }
}
