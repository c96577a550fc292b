/*
 * Holds a list of dividend History entries and filters it into date windows: the rolling past
 * year, the previous calendar year and the twelve months before the current month's start. From
 * these it derives a past-year dividend sum and a five-year growth percentage. The companion
 * builds instances by parsing each DivEntryList entry with a supplied or default yyyy-MM-dd
 * format. limitDivHistory overwrites HList, so calls made after it work only on the trimmed list.
 * Most methods dereference HList with !!, so a null list throws there.
 */
package com.talnenix.meldetro.model.collections

import com.talnenix.meldetro.model.History
import com.talnenix.meldetro.model.StockSplit

import app.util2.DateUtils
import app.util2.DividendCalc

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class HistoryListKT ( HList: List<History>? ) {
    var HList: List<History>? = null

    var Split:StockSplit? = null
    init{
        this.HList = HList
    }


    fun adjust (  ){
    }



    /**
     * Adds up dividendValue across the result of findLastYear; with no entries in the last twelve
     * months the total is 0.0.
     */
    fun calculatePastYearDividend ():Double{
        var total = 0.0
        val lastYearList = findLastYear ()
        val iterator = lastYearList.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            total += entry.dividendValue
        }
        return total

    }


    /**
     * Takes the dividends of the past 5 years and returns the growth in percent
     * from the last entry of the list to the first one.
     * Returns 0.0 when there are fewer than 2 entries or they span 50 months or less.
     */
    fun compute5YearDivGrowth():Double {
        // Example: a first entry of 0.50 and a last entry of 0.40 over 55 months give
        // (0.50-0.40)/0.40*100 = 25.0; over 40 months the result is 0.0.
        val workingList = DividendCalc.filterSinceYears(HList, 5)
        if (workingList.size < 2)
            return 0.0

        var firstDiv = workingList[0].dividendValue
        val lastDiv = workingList[workingList.size-1].dividendValue

        val diffDivGrowth = (firstDiv - lastDiv) / lastDiv
        val monthsSpanOfList = DateUtils.monthsBetweenDates(workingList[0].date, workingList[workingList.size-1].date)
        return if (monthsSpanOfList <= 50)
            return 0.0
        else (diffDivGrowth * 100)

    }


    /**
     * Compares only the year field against the current year minus one, so every month of that
     * earlier year passes.
     */
    fun filterByLastCalendarYear(): List<History> {
        val cal = Calendar.getInstance()
        val now = Date()
        cal.time = now
        cal.add(Calendar.YEAR, -1)
        val lastCalYear = cal.get(Calendar.YEAR)

        val tempCal = Calendar.getInstance()

        val listThisYear = java.util.ArrayList<History>()
        val iterator = HList!!.iterator()
        while (iterator.hasNext()) {
            val history = iterator.next()
            tempCal.time = history.date
            val histYear = tempCal.get(Calendar.YEAR)
            if (histYear == lastCalYear) {
                listThisYear.add(history)
            }
        } //end while
        return listThisYear

    }


    /**
     * The cutoff is now minus one year; entries after it are kept, null dates are skipped, and any
     * exception is printed rather than thrown.
     */
    fun findLastYear (): List<History> {
        val cal = Calendar.getInstance()
        cal.add(Calendar.YEAR, -1)
        val tempCal = cal.time

        val listThisYear = java.util.ArrayList<History>()
        HList!!.forEach {
            try {
                if (it.date != null && it.date!!.after(tempCal))
                    listThisYear.add(it)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return listThisYear

    }


    /**
     * Both bounds are exclusive: the start of the current month and the same point one year
     * earlier. A null date throws here through !!.
     */
    fun getPast12Months ( monthsBack:Int ):List<History> {
        val listThisYear = java.util.ArrayList<History>()
        val cal = Calendar.getInstance()
        val now = Date()
        cal.time = now
        cal.set(Calendar.DAY_OF_MONTH, 1)
        cal.set(Calendar.HOUR, 0)
        cal.set(Calendar.MINUTE, 1)
        val tempCal = cal.clone() as Calendar
        tempCal.add(Calendar.YEAR, -1)

        var after = cal.time
        var before = tempCal.time

        HList!!.forEach {
            var bAfter = false
            var bBefore = false
            if (it.date!!.after(before)) {
                bAfter = true
            }
            if (it.date!!.before(after)) {
                bBefore = true
            }
            if (bAfter && bBefore)
                listThisYear.add(it)
        }
        return listThisYear
    }







    /**
     * returns true when the history list exists and is not empty
     */
    fun isComplete():Boolean{
        return (HList!=null && (HList?.size!!>0) )
    }



    /**
     * For years = 3 the cutoff is 1 January three years back at the current time of day; entries
     * strictly after it are kept, and a null date throws through !!.
     */
    fun limitDivHistory(years:Int){
        val cal = Calendar.getInstance()
        cal.add(Calendar.YEAR, -years)
        cal[Calendar.MONTH] = 0
        cal[Calendar.DAY_OF_MONTH] = 1
        val tempCal = cal.time
        var listThisYear = java.util.ArrayList<History>()
        HList!!.forEach {
            if (it.date!!.after(tempCal))
                listThisYear.add(it)
        }
        HList = listThisYear
    }


    fun print(){
        HList!!.forEach { println(it.toString()) }
    }

    fun printDates(){
        // Prints each entry's raw date string, dividend value and parsed date, separated by
        // colons, one line per entry.
        HList!!.forEach { println(it.dateString + " : " + it.dividendValue + " : " + it.date) }
    }




    companion object{
        public  fun createHistoryList(deList: DivEntryList ):HistoryListKT{
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            return createHistoryList( deList, sdf )
        }

        /**
         * Public so that callers can supply their own date format; the DivEntryList order is
         * preserved in the result.
         */
        public fun createHistoryList ( deList: DivEntryList, sdf : SimpleDateFormat ) : HistoryListKT {
            var hList = java.util.ArrayList<History> ()

            deList.List.forEach {
                var historyItem = History(it, sdf)
                hList.add( historyItem )
            }

            return HistoryListKT( hList )
        }//end cHL


    }



}//end class
