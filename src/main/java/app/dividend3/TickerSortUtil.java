/*
 * Static helpers that sort a mutable ticker list in place, each in descending order by reversing
 * an ascending comparator: by dividend, percent change, ex-dividend date or pay date. The date
 * sorts first remove the tickers that TickerUtil reports as lacking that date, sort the rest, then
 * append the removed ones in the filter's order. Exceptions thrown while sorting are caught and
 * discarded, leaving the list unsorted or partly sorted.
 */
package app.dividend3;

import com.talnenix.meldetro.model.Ticker;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import app.util2.TickerUtil;

public abstract class TickerSortUtil {
    public static void sortByDividend(List tickers) {
        try {
            Collections.sort(tickers, Collections.reverseOrder(new DividendComparator()));
        } catch (Exception e) {
            e.getMessage();
        }

    }

    // Tickers without an ex-dividend date are kept out of the sort and appended at the end.
    public static void sortByExDate(List tickers) {
        TickerUtil tickerUtil = new TickerUtil();
        List withoutExDate = tickerUtil.filterWithoutExDivDate(tickers);
        // removeAll drops every element equal to one in the filtered list and needs a mutable
        // list. ExDateComparator throws on a null date, so any ticker without one must be in the
        // removed part before sorting.
        tickers.removeAll(withoutExDate);

        try {
            Collections.sort(tickers, Collections.reverseOrder(new ExDateComparator()));
        } catch (Exception e) {
            e.getMessage();
        }

        tickers.addAll(withoutExDate);
    }

    // Tickers without a pay date are kept out of the sort and appended at the end.
    public static void sortByPayDate(List tickers) {
        TickerUtil tickerUtil = new TickerUtil();
        List withoutPayDate = tickerUtil.filterWithoutPayDate(tickers);
        // Same removal as in sortByExDate; the removed tickers end up after all sorted ones.
        tickers.removeAll(withoutPayDate);

        try {
            Collections.sort(tickers, Collections.reverseOrder(new PayDateComparator()));
        } catch (Exception e) {
            e.getMessage();
        }

        tickers.addAll(withoutPayDate);
    }

    public static void sortByPercentChange(List tickers) {
        try {
            Collections.sort(tickers, Collections.reverseOrder(new PercentChangeComparator()));
        } catch (Exception e) {
            e.getMessage();
        }

    }

    /**
     * Sorts ascending by whole days since the epoch, with nulls after dates, so under reverseOrder
     * later days come first. Integer division ignores the time of day: 86400000 ms and 172799999
     * ms are both day 1 and compare as 0.
     */
    public static class PayDateComparator implements Comparator {
        public int comparePayDate(Ticker p0, Ticker p1) {
            Calendar firstPayDate = p0.getDivPayCalendar();
            Calendar secondPayDate = p1.getDivPayCalendar();
            if (firstPayDate == null && secondPayDate == null) {
                return 0;
            } else if (firstPayDate == null) {
                return 1;
            } else if (secondPayDate == null) {
                return -1;
            } else {
                long millisPerDay = 86400000L;
                long firstDays = firstPayDate.getTimeInMillis() / millisPerDay;
                return (int) (firstDays - secondPayDate.getTimeInMillis() / millisPerDay);
            }
        }

        @Override
        public int compare(Object o1, Object o2) {
            return this.comparePayDate((Ticker) o1, (Ticker) o2);
        }
    }

    public static class ExDateComparator implements Comparator {
        public int compareExDate(Ticker p0, Ticker p1) {
            Date firstExDate = p0.getExDivDate();
            Date secondExDate = p1.getExDivDate();
            // Both dates must be non-null, since Calendar.setTime throws on null. Dates are
            // compared by whole days, as in PayDateComparator.
            Calendar firstCalendar = Calendar.getInstance();
            firstCalendar.setTime(firstExDate);
            Calendar secondCalendar = Calendar.getInstance();
            secondCalendar.setTime(secondExDate);
            long millisPerDay = 86400000L;
            return (int) (firstCalendar.getTimeInMillis() / millisPerDay - secondCalendar.getTimeInMillis() / millisPerDay);
        }

        @Override
        public int compare(Object o1, Object o2) {
            return this.compareExDate((Ticker) o1, (Ticker) o2);
        }
    }

    public static class PercentChangeComparator implements Comparator {
        public int comparePercentChange(Ticker p0, Ticker p1) {
            // Double.compare puts NaN above all values and -0.0 below 0.0, so once reversed, NaN
            // changes come first.
            return Double.compare(p0.getPerChange(), p1.getPerChange());
        }

        @Override
        public int compare(Object o1, Object o2) {
            return this.comparePercentChange((Ticker) o1, (Ticker) o2);
        }
    }

    public static class DividendComparator implements Comparator {
        public int compareDividend(Ticker p0, Ticker p1) {
            return Double.compare(p0.getDividend(), p1.getDividend());
        }

        @Override
        public int compare(Object o1, Object o2) {
            return this.compareDividend((Ticker) o1, (Ticker) o2);
        }
    }
}
