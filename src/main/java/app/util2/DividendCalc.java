/*
 * Static helpers for dividend history lists and percentages: a growth figure from the first and
 * last History entries, percentage formatting, applying a growth rate, and date-window filters.
 * The list methods cast each element to History, so any other element type throws
 * ClassCastException. Two filters hand the work to HistoryList, while filterSinceYears compares
 * each date against a cutoff taken from the current clock.
 */
package app.util2;

import com.talnenix.meldetro.model.History;
import com.talnenix.meldetro.model.collections.HistoryList;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public abstract class DividendCalc {
    /**
     * Reads only the first and last entries, so the list is expected in date order. Fewer than two
     * entries, or a span of 50 months or less, gives 0.0. Otherwise the result is (first - last) /
     * last * 100, e.g. first 1.10 and last 1.00 give 10.0.
     */
    public static double dividendGrowthPercent(List list) {
        double percentGrowth = 0.0;
        long months;
        if (list.size() > 1) {

            int last = list.size() - 1;
            History earliest = (History) list.get(0);
            History latest = (History) list.get(last);

            double first = earliest.getDividendValue();
            double value = ((History) list.get(last)).getDividendValue();
            months = DateUtils.monthsBetweenDates(earliest.getDate(), latest.getDate());
            if (months > 50L) {
                percentGrowth = ((first - value) / value) * 100.0;
            }
        }
        return percentGrowth;
    }
    /**
     * A total of zero or less yields "0.00%". For example, total 200 and portion 50 give 0.25,
     * which scales to "25.00%". String.format uses the default locale, so the decimal mark can
     * vary.
     */
    public static String formatPercent(double total, double portion) {
        double pctVal = 0.0;
        if (total > 0)
            pctVal = portion / total;
        pctVal *= 100;
        return String.format("%.2f%%", pctVal);
    }

    public static double applyGrowth(double dividendVal, double growthPercent) {
        // A growth of 5 gives factor 1.05, so a dividend of 2.00 becomes 2.10; negative
        // percentages shrink the value.
        double growthFactor = 1.0 + growthPercent / 100.0;
        return dividendVal * growthFactor;
    }

    public static List filterPastMonths(List list, int months) {
        HistoryList hlist = new HistoryList(list);
        return hlist.getPast12Months(months);
    }

    public static List filterLastCalendarYear(List list) {
        HistoryList hlist = new HistoryList(list);
        return hlist.filterByLastCalendarYear();
    }

    /**
     * Keeps entries dated strictly after the point exactly the given number of years before now,
     * in input order; an entry dated exactly at the cutoff is dropped.
     */
    public static List filterSinceYears(List sorted, int years) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        cal.add(Calendar.YEAR, -years);
        Date cutoff = cal.getTime();
        List out = new ArrayList();
        for (Object o : sorted) {
            History d = (History) o;
            if (d.getDate().after(cutoff)) {
                out.add(d);
            }
        }
        return out;
    }

}
