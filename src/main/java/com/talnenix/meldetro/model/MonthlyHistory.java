package com.talnenix.meldetro.model;

/**
 * Public holder for one month's History entries, their total and the month index, filled by the
 * constructor but left writable.
 */
public class MonthlyHistory {
    public Iterable<History> MonthList;
    public double MonthTotal;
    public int MonthIndex;

    public MonthlyHistory(Iterable<History> result, double monthTotal, int monthIndex) {
        MonthList = result;
        MonthTotal= monthTotal;
        MonthIndex = monthIndex;
    }
}
