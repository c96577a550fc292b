/*
 * Wraps a list of dividend History entries and derives date-window views of it: the rolling past
 * year, the previous calendar year and the twelve months before the current month's start, plus a
 * dividend sum and a five-year growth figure. Instances are built by the companion, which parses
 * each DivEntryList entry into a History with one shared yyyy-MM-dd format. limitDivHistory
 * replaces the held list, so any filter or sum called after it sees only the trimmed entries. Most
 * methods dereference hList with !! and throw when it is null; isComplete checks for that case.
 */
package com.talnenix.meldetro.model.collections

import com.talnenix.meldetro.model.History
import com.talnenix.meldetro.model.Ticker

import app.util2.DateUtils
import app.util2.DividendCalc

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class HistoryList (hList:MutableList<History>?) {
    var hList: List<History>? = null

    var ticker:Ticker? = null

    init{
        this.hList = hList
    }



    /**
     * Sums dividendValue over findLastYear, so only entries dated within the rolling twelve months
     * before now count; an empty window yields 0.0.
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
        // Worked example: a first entry of 1.20 and a last entry of 1.00 spanning 60 months give
        // (1.20-1.00)/1.00*100 = 20.0, while the same values spanning 48 months give 0.0.
        val workingList = DividendCalc.filterSinceYears(hList, 5) as List<History>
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
     * Matches on the year field only, so an entry dated in any month of the previous calendar year
     * is kept.
     */
    fun filterByLastCalendarYear(): List<History> {
        val cal = Calendar.getInstance()
        val now = Date()
        cal.time = now
        cal.add(Calendar.YEAR, -1)
        val lastCalYear = cal.get(Calendar.YEAR)

        val tempCal = Calendar.getInstance()

        val listThisYear = java.util.ArrayList<History>()
        val iterator = hList!!.iterator()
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
     * The cutoff is exactly one year before now, entries must be strictly after it, and entries
     * with a null date are skipped.
     */
    fun findLastYear (): List<History> {
        val cal = Calendar.getInstance()
        cal.add(Calendar.YEAR, -1)
        val tempCal = cal.time

        val listThisYear = java.util.ArrayList<History>()
        hList!!.forEach {
            try {
                if (it.date?.after(tempCal) ?: false)
                    listThisYear.add(it)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return listThisYear

    }


    /**
     * The window runs from one year before the start of the current month up to that start, with
     * both bounds exclusive.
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

        hList!!.forEach {
            val isAfter = it.date?.after(before) ?: false
            val isBefore = it.date?.before(after) ?: false
            if (isAfter && isBefore)
                listThisYear.add(it)
        }



        return listThisYear
    }







    /**
     * returns true when the history list exists and is not empty
     */
    fun isComplete():Boolean{
        return (hList!=null && (hList?.size!!>0) )
    }



    /**
     * With years = 5 the cutoff is 1 January five years back at the current time of day; only
     * entries dated strictly after it stay, and null-dated entries are dropped.
     */
    fun limitDivHistory(years:Int){
        val cal = Calendar.getInstance()
        cal.add(Calendar.YEAR, -years)
        cal[Calendar.MONTH] = 0
        cal[Calendar.DAY_OF_MONTH] = 1
        val tempCal = cal.time
        var listThisYear = java.util.ArrayList<History>()
        hList!!.forEach {
            var dealDate = it.date
            if (dealDate != null && dealDate.after(tempCal))
                listThisYear.add(it)
        }
        hList = listThisYear
    }


    fun print(){
        hList!!.forEach { println(it.toString()) }
    }


    companion object{
        public  fun createHistoryList(deList: DivEntryList ):HistoryList{
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            return createHistoryList( deList, sdf )
        }

        /**
         * Keeps the DivEntryList order, so the first and last History entries match the first and
         * last source entries.
         */
        private fun createHistoryList ( deList: DivEntryList, sdf : SimpleDateFormat ) : HistoryList {
            var hList = java.util.ArrayList<History> ()

            deList.List.forEach {
                var historyItem = History(it, sdf)
                hList.add( historyItem )
            }

            return HistoryList( hList )
        }//end cHL


    }



}//end class
