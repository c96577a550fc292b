/*
 * Month-name helpers and in-place edits of ticker lists. Month names and formats use the default
 * locale through DateFormatSymbols and SimpleDateFormat. The ticker helpers hand lookup, field
 * copying and yield averaging to TickerUtil.
 */
package app.util2;

import com.talnenix.meldetro.model.Ticker;
import com.talnenix.meldetro.model.TickerGroup;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public abstract class MonthNames {

    public static String monthName(int month) {
        // Indexes are 0-based, and 13 wraps to 1, the same month as 1.
        month = month % 12;
        DateFormatSymbols dateFormatSymbols = new DateFormatSymbols();
        return dateFormatSymbols.getMonths()[month];
    }


    public static String formatMonthYear(int month) {
        Calendar cal = Calendar.getInstance();
        // Moving to day 1 first keeps a date such as the 31st from rolling into the next month
        // when the month is changed.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        // A month equal to or after the current one is taken from the previous year; in March (2),
        // month 5 gives the previous year, while month 0 gives this year.
        if (month >= cal.get(Calendar.MONTH)) {
            cal.add(Calendar.MONTH, -12);
        }
        cal.set(Calendar.MONTH, month);
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM yyyy");
        Date date = cal.getTime();
        return dateFormat.format(date);
    }

    public static void updateTickerGroups(List tickers, List groups) {
        TickerUtil tickerUtil = new TickerUtil();
        tickerUtil.copyPortfolioFields(tickers, groups);
    }

    public static void removeTickerFromGroup(HashMap tickerGroups, Ticker ticker, String ticker2) {
        // A missing key gives null from get, so the next line throws NullPointerException.
        TickerGroup tickerGroup = (TickerGroup) tickerGroups.get(ticker2);
        tickerGroup.getTickerList().remove(ticker);
        List<Ticker> tickers = tickerGroup.getTickerList();
        // The average yield is recomputed over the tickers left after the removal.
        tickerGroup.setAvgYield(new TickerUtil().averageYield(tickers));
    }

    public static void removeTicker(List list, Ticker ticker) {
        if (list != null && ticker != null)
            list.remove(ticker);
    }

    public static void setPayDate(List list, String ticker, String paydate) {
        // Any exception from the lookup or the setter is caught, and the list is left unchanged.
        try {
            Ticker ticker1 = new TickerUtil().findByName(list, ticker);
            ticker1.setsDividendPayDate(paydate);
        } catch (Exception e) {
            String string = ticker + " : setDivPayDateString()  exception";
        }
    }
}
