/*
 * Java form of DivDates with the same 100-day default and 30-day limit, but with public Ex, Pay
 * and isDatesFound fields and no null checks.
 */
package com.talnenix.meldetro.model;

import java.util.Date;

import app.util2.DateUtils;

public class DivDates2_delete {
    private static final int DAYS_DEFAULT = 100;
    private static final int DAY_LIMIT = 30;

    public String Ex;
    public String Pay;
    public boolean isDatesFound;
    private Date exDivDate;
    private Date divDate;

    public DivDates2_delete(String ex, String pay){
        Ex = ex;
        Pay = pay;
    }
    public DivDates2_delete(Date exDivDate, Date divDate) {
        this.exDivDate = exDivDate;
        this.divDate = divDate;
    }
    public DivDates2_delete(){}
    /**
     * Public here, unlike in DivDates, and passes the date straight to DateUtils.daysSince.
     */
    public long findDifference(Date date) {
        return DateUtils.daysSince(date);
    }

    public long findDivDateDifference() {
        // With no divDate set, the result is 100.
        if (divDate==null) return DAYS_DEFAULT;
        return DateUtils.daysSince(divDate);
    }

    public long findExDivDifference() {
        if (exDivDate==null) return DAYS_DEFAULT;
        return DateUtils.daysSince(exDivDate);
    }

    public Date getDivDate() {
        return divDate;
    }
    public Date getExDivDate() {
        return exDivDate;
    }

    public boolean isValid() {
        boolean entriesValid = false;
        // Pay and Ex must be non-null here; the Date and no-arg constructors leave them null, and
        // isValid then throws NullPointerException. An "N/A" or empty string counts as missing and
        // gives false.
        boolean isPayEmpty = Pay.contains("N/A") || Pay.isEmpty();
        boolean isExEmpty = Ex.contains("N/A") || Ex.isEmpty();
        if (!isPayEmpty && !isExEmpty) {
            Date date = DateUtils.parseShortDate(Ex);
            Date date2 = DateUtils.parseShortDate(Pay);
            long daysEX = findDifference(date);
            long daysDiv = findDifference(date2);

            // Both day counts must be 30 or less: 5 and 30 pass, while 5 and 31 fail.
            if (daysEX <= DAY_LIMIT && daysDiv <= DAY_LIMIT) {
                entriesValid = true;
            }
        }
        return entriesValid;
    }

    /**
     *
     * Maps the string dates and their parsed values onto the Ticker
     *
     * @return always true
     */
    public boolean mapStringDatesToTicker(Ticker ticker) {
        ticker.setsExDividendDate(this.Ex);
        ticker.setsDividendPayDate(this.Pay);
        Date exDate = DateUtils.parseShortDate(Ex);
        Date payDate = DateUtils.parseShortDate(Pay);
        ticker.setdDivPayDate(payDate);
        ticker.setExDivDate(exDate);
        return true;
    }


    public void setDivDate(Date divDate) {
        this.divDate = divDate;
    }

    public void setExDivDate(Date exDivDate) {
        this.exDivDate = exDivDate;
    }
}
