/*
 * Derives dividend statistics from a list of History entries, grouping them by the calendar year
 * of each entry's date. init runs calc3, which builds the last five full years and passes them to
 * calc2. calc2 sums each year through a fresh Calc and stores the mean in mAvg5Year and a
 * three-year compound growth in mCompoundAvg3Year; getAvg5Year and getDivGrowth3 return these, and
 * both stay 0.0 until calc2 runs. getDivGrowth and getDivGrowth10 work on the list directly.
 */
package com.talnenix.meldetro.model;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import app.growth.GrowthMath;

import app.util2.DateUtils;
import app.util2.QuoteStripper;

/**
 * Dividend History
 */
public class DivHistory {
    private static final String TAG = DivHistory.class.getSimpleName();

    private final List<History> list;
    double startYearDiv3 = 0.0;
    double startYearDiv10 = 0.0;
    double prevYearDiv = 0.0;
    double mAvg5Year = 0.0;
    double mCompoundAvg3Year = 0.0;

    public DivHistory(List<History> list) {
        this.list = list;
    }

    private static double addDivValue(double current, double in) {
        return current + in;
    }

    /**
     * Formula: pow((CurrCash/OlderCash),1/Year)-1
     */
    private static double calcCompoundAvg(double oldest, double firstYear, int difference) {
        // The zero guards avoid division by zero and an infinite exponent. For example, 1.331 over
        // 1.0 with difference 3 gives 1.1 minus 1, which is 0.1; the result is a fraction, not a
        // percent.
        if (oldest == 0.0 || firstYear == 0.0) return 0.0;
        if (difference==0) return 0.0;
        return Math.pow((oldest / firstYear), (1.0 / difference)) - 1.0;
    }

    /**
     * Take a list of dividend entries and calculate the values given the criteria
     * startYearDiv3 - the oldest value possible ,3 years ago
     * startYearDiv10 - the oldest value possible, 10 years ago
     * prevYearDiv - the newest value possible, just last year was fully used
     * mAvg5Year - The avg 5years ago to 1 year ago
     */
    private void calcDividendValues() {
        // For current year Y, prevYear is Y-1, year1 is Y-4, year2 is Y-10, and year5_year,
        // year4_year and year2_year are Y-5, Y-4 and Y-2. Because year1 and year4_year are both
        // Y-4 and year1 is tested first, div4Year stays 0.0.
        int curYear = Calendar.getInstance().get(Calendar.YEAR);
        int prevYear =  curYear  - 1;

        int difference = 3;
        int year1 = prevYear - difference;
        int year2 = curYear - 10;

        int year5_year = curYear - 5;
        int year4_year = curYear - 4;
        int year2_year = curYear - 2;

        double div5Year = 0.0;
        double div4Year = 0.0;
        double div3Year = 0.0;

        GregorianCalendar calender = new GregorianCalendar();
        // startYearDiv3, startYearDiv10 and prevYearDiv are added to and never reset, so each call
        // adds onto totals left by earlier calls.
        for (History entry : list) {
            Date eDate = entry.getDate();
            calender.setTime(eDate);
            long year = calender.get(Calendar.YEAR);
            double value = entry.getDividendValue();
            if (year == year1) {
                startYearDiv3 = addDivValue(startYearDiv3, value);
            } else if (year == year2) {
                startYearDiv10 = addDivValue(startYearDiv10, value);
            } else if (year == prevYear) {  // one year ago
                prevYearDiv = addDivValue(prevYearDiv, value);
            } else if (year == year5_year) {
                div5Year = addDivValue(div5Year, value);
            } else if (year == year4_year) {
                div4Year = addDivValue(div4Year, value);
            } else if (year == year2_year) {
                div3Year = addDivValue(div3Year, value);
            }
        }
        // The sum covers only Y-1, Y-2, Y-4 and Y-5, yet it is divided by 5.
        double netAll = div5Year + div4Year + startYearDiv3 + div3Year + prevYearDiv;
        mAvg5Year = netAll / 5.0;
        String s = "avg5:" + mAvg5Year;
    }

    private double calcYearSum(int year) {
        // Each call builds a new Calc and scans the whole list once.
        Calc c = new Calc();
        return c.calcSum(year);
    }

    // inner class
    class Calc {
        private List<History> mFiltered;

        private void filter(int year) {
            List<History> filter = new ArrayList<History>();
            for (History e : list) {
                Date date = e.getDate();
                int entryYear = getYear(date);
                if (entryYear == year) {
                    filter.add(e);
                }
            }
            mFiltered = filter;
        }

        private double sum() {
            double sum = 0;
            for (History d : mFiltered) {
                double val = d.getDividendValue();
                sum += val;
            }
            return sum;
        }

        public double calcSum(int year) {
            filter(year);
            return sum();
        }
    }


    public static double calculateProspectiveYield(double dividendRate, double percGrowthExpected) {
        // Returns a projected dividend amount, not a yield: a rate of 2.0 with 5 percent growth
        // gives 2.1.
        double projectedDiv = dividendRate * (1.0 + (percGrowthExpected / 100.0));
        return projectedDiv;
    }


    static void prt(String message) {
        QuoteStripper.printLine(message);
    }


    public static int[] create5YearArray() {
        // Covers the five years before the current one, oldest first: for current year Y the array
        // runs from Y-5 to Y-1.
        int curYear = getYear(new Date());
        int prevYear = curYear - 5;
        int[] table = new int[5];
        for (int i = 0; i < 5; i++) {
            table[i] = prevYear;
            prevYear++;
        }
        return table;
    }


    public static int getYear(Date date) {
        // Uses the device's default time zone, so an entry close to midnight at a year boundary
        // can fall in either year depending on settings.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR);
    }


    /**
     * Calculate the average yearly dividend over the given years
     * and the compound growth from the second to the last year
     */
    public void calc2(int[] years) {
        // years needs at least two entries: an empty array divides 0.0 by 0 to give NaN, and then
        // years[1] throws.
        int yearsLength = years.length;
        double netAvg = 0.0;
        for (double d : years) {
            // example: 2015=50, 2016=60, 2017=50..etc
            double year = calcYearSum((int) d);
            netAvg += year;
        }
        mAvg5Year = netAvg / yearsLength;

        // With the array from create5YearArray, years[1] is Y-4 and the last entry is Y-1, three
        // years apart, which matches the exponent 3; a zero sum in either year gives 0.0.
        double year0 = calcYearSum(years[1]);
        double lastYear = calcYearSum(years[yearsLength - 1]);
        double compoundAvg = calcCompoundAvg(lastYear, year0, 3);
        mCompoundAvg3Year = compoundAvg;
    }


    public void calc3() {
        int[] fiveYearArray = create5YearArray();
        calc2(fiveYearArray);
    }


    public double getAvg5Year() {
        return mAvg5Year;
    }


    /**
     * Calculate Divd Growth
     * Compares the first and the last entry
     * @return the simple growth in percent, 0 unless the entries span more than 55 months
     */
    public double getDivGrowth() {
        if (this.list.size() <= 1) {
            return 0.0;
        }
        int size = this.list.size();
        History first = this.list.get(0);
        History last = this.list.get(size - 1);
        double firstVal = first.getDividendValue();
        double oldVal = this.list.get(size - 1).getDividendValue();

        long monthsDiff = DateUtils.monthsBetweenDates(first.getDate(), last.getDate());
        if (monthsDiff<=55) return 0.0;

        // Growth of the first entry over the last: 1.2 first and 1.0 last give 20.0. A last value
        // of 0 gives infinity or NaN, since double division does not throw.
        double growth = (
            (firstVal -  oldVal) / oldVal) *
            100.0;
        return growth;
    }


    public double getDivGrowth10() {
        double growth = GrowthMath.calculateGrowthChange(this.list, 10);
        return growth;
    }


    public double getDivGrowth3() {
        // A fraction such as 0.1, not a percent, set only by calc2.
        return mCompoundAvg3Year;
    }


    public void init() {
        calc3();
    }
}
