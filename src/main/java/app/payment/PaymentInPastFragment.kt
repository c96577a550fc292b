/*
 * Shows dividends received in past months for every ticker still held. onViewCreated keeps tickers
 * with a positive quantity in a name-sorted map and starts one DividendFetcher per name, with this
 * fragment as the callback. Each onResult or onError raises loadedCount. When it reaches
 * expectedCount, updateList groups the pooled histories by month, writes a header and rows per
 * month into a new DividendStore, binds it to the list and hides the progress bar. loadedCount and
 * combinedList are reset on each onViewCreated.
 */
package app.payment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import app.dividend2.DividendFetcher
import app.dividend3.AppState
import app.util2.DividendCalc
import app.util2.MonthNames
import com.talnenix.meldetro.R
import com.talnenix.meldetro.model.History
import com.talnenix.meldetro.model.MonthlyHistory
import com.talnenix.meldetro.model.Ticker
import com.talnenix.meldetro.model.TickerCollection
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import portfolio.MonthlyDividendBuilder
import java.util.TreeMap

class PaymentInPastFragment : Fragment(), DividendFetcher.FetcherCallback {
    private var listView: ListView? = null
    private var progressBar: ProgressBar? = null
    /**
     * Shadows the fragment's own context inside this class; it is set in onAttach and
     * onViewCreated and cleared in onDestroyView.
     */
    private var context: Context? = null
    private var expectedCount = 0
    private var loadedCount = 0
    private val combinedList: MutableList<History> = ArrayList()
    /**
     * Keyed by name, so tickers sharing a name keep only the last one: AAA qty 5, AAA qty 2 and
     * BBB qty 0 leave a single entry, AAA with qty 2, and expectedCount becomes 1.
     */
    private val tickersByName = TreeMap<String, Ticker>() //sorted by ticker name
    private var database: DividendStore? = null
    private fun addToCombinedList(name: String?, t: Ticker, h: List<History>?) {
        printLine("addToCombinedList: $name")
        val filtered = DividendCalc.filterPastMonths(h, 1) as List<History>
        // Each kept history entry is stamped with the held ticker's quantity, symbol, currency,
        // description and purchase date before it is pooled.
        for (history in filtered) {
            history.qty = t.qty
            history.symbol = name
            history.currency = t.currency
            history.description = t.description
            history.purchaseDate = t.purchaseDate
        }
        combinedList.addAll(filtered)
        logDebug("past year list for $name size:${combinedList.size}")
        // The ticker counts as loaded even when nothing passes the filter.
        loadedCount++
        if (allLoaded()) {
            updateList()
        }
    }

    private fun logDebug(msg: String) {
        // debug output is not written anywhere
    }

    private fun showMonthlyHistories(groups: TreeMap<Int, MonthlyHistory>) {
        // When detached, nothing is built and database keeps its previous value, which updateList
        // still binds.
        if (getContext() == null) {
            return
        }
        val appContext = requireActivity().applicationContext
        database = DividendStore(appContext)

        for (k in groups.keys) {
            val monthlyHistory = groups[k]
            val list = monthlyHistory?.MonthList
            val month = monthlyHistory?.MonthIndex

            logDebug("month index: $month")
            logDebug("list size: " + (list?.toList()?.size ?: "null"))
            if (month == null) continue
            var monthName = MonthNames.formatMonthYear(month)
            val h = History(monthName)
            // Months whose list is null or empty get no header and no rows.
            if (list != null && list.count() > 0) {
                h.dividendPayout = monthlyHistory!!.MonthTotal
                database?.addHeader(h)
                //insert received dividends
                for (history in list) {
                    val symbol = history.symbol
                    val currency = history.currency
                    logDebug("$symbol - $currency")
                    // Each row's payout is computed before it is stored, while the header uses the
                    // month total from the builder.
                    history.dividendPayout = history.calculatePayout()
                    database?.addStock(history)
                }
            }
        }
    }

    private fun updateList() {
        showMonthlyHistories(MonthlyDividendBuilder().buildMonthlyHistory(combinedList))
        if (listView != null) {
            listView!!.adapter = database
        }
        if (progressBar != null) {
            progressBar!!.visibility = View.GONE
        }
    }

    private fun allLoaded(): Boolean {
        return loadedCount == expectedCount
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = arguments
        // Get the Parcelable object (tickerList) from the Bundle.
        val collection = b?.getParcelable<TickerCollection>("tickerList")
        logDebug("collection size:" + collection!!.tickerList.size)

        val list = collection.tickerList ?: return
        //map each ticker symbol to its original ticker
        //only if qty > 0 (is still present in the portfolio)
        val nonEmptyQuantity = list.filter { it.qty > 0 }
        nonEmptyQuantity.forEach { tickersByName.put(it.name, it) }
        loadedCount = 0
        combinedList.clear()
        context = view.context
        expectedCount = tickersByName.size
        logDebug("total number of div stocks :$expectedCount")
        // With no held tickers nothing is fetched, so the progress bar is hidden here and no
        // adapter is set.
        if (expectedCount == 0) {
            if (progressBar != null) {
                progressBar!!.visibility = View.GONE
            }
            return
        }
        //now fetch dividends for all tickers
        if (context == null) {
            return
        }
        // Fetches are started in alphabetical order of the TreeMap keys.
        for (symbol in tickersByName.keys) {
            if (context != null) {
                DividendFetcher(symbol, context!!, this).fetch()
            }
        }
    }

    override fun onResult(h: List<History>?, symbol: String?) {
        // A symbol missing from the map returns here without raising loadedCount.
        val t = tickersByName[symbol] ?: return
        addToCombinedList(symbol, t, h)
    }

    override fun onError(symbol: String?) {
        // Failures count as loaded, so one failing ticker does not stop the list from being built
        // for the rest.
        loadedCount++
        if (allLoaded()) {
            updateList()
        }
    }

    override fun onAttach(ctx: Context) {
        super.onAttach(ctx)
        context = ctx
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.port_past_pay_frag, container, false)
        progressBar = view?.findViewById(R.id.progress_bar)
        listView = view?.findViewById(android.R.id.list)
        // The banner is requested only when AppState says ads should show.
        if (AppState.shouldShowAds()) {
            val mAdView = view?.findViewById<AdView>(R.id.adView)
            val adRequest = AdRequest.Builder().build()
            mAdView?.loadAd(adRequest)
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        context = null
    }

    companion object {
        private val TAG = "PaymentInPastFragment"

        fun newInstance(args: Bundle): Fragment {
            val fragment = PaymentInPastFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Writes to standard output with println, unlike logDebug, which discards its message.
         */
        fun printLine(str: String) {
            println(str)
        }
    }
}
