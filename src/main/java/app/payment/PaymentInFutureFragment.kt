/*
 * Reads the TickerCollection passed in the arguments under "tickerList", loads the portfolio's
 * transactions, and groups the tickers by month through TransactionsKt.payoutsFor. It then writes
 * one header per month into a new DividendStore, carrying the summed next dividend, and follows it
 * with that month's tickers; the store becomes the list view's adapter. onCreateView must run
 * before onViewCreated so the list view exists, and loadPayments runs before the adapter is set.
 * The fetcher callback only reports errors.
 */
package app.payment

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.dividend2.DividendFetcher
import app.util2.MonthNames
import app.util2.Notifier
import app.util2.TickerUtil
import com.talnenix.meldetro.R
import com.talnenix.meldetro.model.History
import com.talnenix.meldetro.model.Ticker
import com.talnenix.meldetro.model.TickerCollection
import portfolio.PortfolioLoader
import portfolio.TransactionsKt
import java.util.TreeMap

class PaymentInFutureFragment : Fragment(), DividendFetcher.FetcherCallback {
    private var listView: ListView? = null
    /**
     * Maps a month key to that month's tickers; as a TreeMap, it makes the loop in loadPayments
     * visit months in ascending key order.
     */
    private var groupedTickers: TreeMap<Int, List<Ticker>>? = null
    private var database: DividendStore? = null
    private fun loadPayments(list: List<Ticker>) {
        val appContext = getContext()?.applicationContext
        // Without an application context no store can be built. A toast is shown when the fragment
        // context is still available, and the method returns, leaving database null and the list
        // view with a null adapter.
        if (appContext == null) {
            if (context != null) {
                Notifier.showLongToast(context!!, "An error: application context is null")
            }
        }
        if (appContext == null) return
        // Any exception from loading, grouping or inserting ends the loop and shows a long toast;
        // rows already added stay in the store.
        try {
            //now group dividends by month
            val context1 = requireContext()
            val loader = PortfolioLoader(context1)
            val transactions = loader.loadTransactions()
            groupedTickers = TransactionsKt.payoutsFor(list, 3, transactions)
            database = DividendStore(appContext)

            //insert dividends by month
            for (keyIdx in groupedTickers!!.keys) {
                logDebug("key: $keyIdx")
                val h = History(MonthNames.monthName(keyIdx!!.toInt()))
                val tickers = groupedTickers!![keyIdx]
                logDebug("list size:" + if (tickers == null) 0 else tickers.size)
                h.dividendPayout = TickerUtil().sumNextDividend(tickers)
                // The header goes in before its tickers, so each month's rows come after their own
                // header.
                database!!.addHeader(h)
                if (tickers != null) {
                    for (t in tickers) {
                        logDebug(t.toString())
                        database!!.addStock(t)
                    }
                }
            }
        } catch (e: Exception) {
            Notifier.showLongToast(appContext, "An error occured:" + e.message)
        }
    }

    private fun logDebug(msg: String): Int {
        return Log.d(TAG, msg)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = arguments
        // The arguments must hold a TickerCollection under "tickerList"; otherwise the !! throws.
        val collection = b!!.getParcelable<TickerCollection>("tickerList")
        logDebug("collection size: " + collection!!.tickerList.size)
        val list = collection.getTickerList()
        loadPayments(list)
        listView!!.adapter = database
    }

    /**
     * No fetch is started in this class, so results are ignored.
     */
    override fun onResult(history: List<History>?, symbol: String?) {}
    override fun onError(message: String?) {
        val c = context ?: return
        Toast.makeText(c, message ?: "An error occurred", Toast.LENGTH_LONG).show()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.port_future_pay_frag, container, false)
        listView = view.findViewById<View>(android.R.id.list) as ListView
        return view
    }

    companion object {
        private val TAG = "PaymentInFutureFrag"
        fun newInstance(args: Bundle): Fragment {
            val fragment = PaymentInFutureFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
