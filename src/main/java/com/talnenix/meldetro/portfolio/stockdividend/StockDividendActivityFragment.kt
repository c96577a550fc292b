/*
 * Displays one holding's position figures and its dividend schedule. onCreateView binds the views
 * first. onViewCreated then reads the DividendRecord from the hosting activity's intent. When the
 * price is zero it requests a quote, which comes back through onDataLoaded, and it starts a
 * TickerSyncer whose dividends arrive in onDividendsLoaded to fill the list and total. The
 * floating button opens EditStockDialog, and onStockEdited writes the edits into the record, saves
 * it, re-syncs and sets an activity result. Every callback reads the shared ticker field and
 * returns early while it is null.
 */
package com.talnenix.meldetro.portfolio.stockdividend

import android.app.Activity
import android.app.backup.BackupManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.talnenix.meldetro.R
import com.talnenix.meldetro.d0.TickerSyncer
import com.talnenix.meldetro.f0.b.CurrencyFormatter
import com.talnenix.meldetro.f0.b.NumberFormatter
import com.talnenix.meldetro.f0.c.DividendCalculator
import com.talnenix.meldetro.f0.c.TickerSummary
import com.talnenix.meldetro.g0.Dividend
import com.talnenix.meldetro.g0.DividendRecord
import com.talnenix.meldetro.h0.QuoteFetcher
import com.talnenix.meldetro.i0.g.DividendRequestBuilder
import com.talnenix.meldetro.k0.DateUtil
import com.talnenix.meldetro.k0.ToastUtils
import com.talnenix.meldetro.portfolio.q.GainColorPicker
import com.talnenix.meldetro.z.CategoryDao
import com.google.android.material.snackbar.Snackbar
import java.text.DateFormat

/**
 * Shows the position details of a single ticker together with its dividend schedule.
 */
class StockDividendActivityFragment : Fragment(), TickerSyncer.TickerSyncListener, StockDividendCallback,
        EditStockDialog.EditStockListener, QuoteFetcher.QuoteCallback {
    /**
     * Set in onAttach and cleared in onDestroyView, so callbacks that arrive after the view is
     * gone find null and skip work that needs it.
     */
    private var context: Context? = null
    private var progressBar: ProgressBar? = null
    private var stockView: TextView? = null
    private var totalView: TextView? = null
    /**
     * Null until onViewCreated loads it from the intent extras; onStockEdited and
     * onDividendsLoaded change this same instance in place.
     */
    private var ticker: DividendRecord? = null
    private var listView: ListView? = null
    private var dividendAdapter: DividendListAdapter? = null
    private var quantityView: TextView? = null
    private var currentPriceView: TextView? = null
    private var averageCostView: TextView? = null
    private var marketValueView: TextView? = null
    private var gainLossView: TextView? = null
    private var totalCostView: TextView? = null
    private var incomeView: TextView? = null
    private var dividendView: TextView? = null
    private var yieldView: TextView? = null
    private var purchaseDateView: TextView? = null

    /**
     * Uses a Snackbar on the activity's content view when there is one, and falls back to a toast
     * through the attached context otherwise.
     */
    private fun showMessage(message: String) {
        val view = activity?.findViewById<View>(android.R.id.content)
        if (view != null) {
            Snackbar.make(view, message, Snackbar.LENGTH_LONG).show()
        } else {
            context?.let { ToastUtils.show(it, message) } ?: "could not display the message: $message"
        }
    }

    private fun formatCurrency(amount: Double, currency: String): String {
        return CurrencyFormatter().format(amount, 2, currency)
    }

    private fun formatTickerCurrency(amount: Double): String {
        // The non-null assertion holds because this is only called from updateTickerViews, after
        // its null check.
        return CurrencyFormatter().formatForTicker(amount, ticker!!)
    }

    private fun showEditDialog(fragment: StockDividendActivityFragment, view: View) {
        val dialog = EditStockDialog.newInstance(fragment.ticker, 0)
        // Setting the listener lets the dialog's result come back to onStockEdited on this
        // fragment.
        dialog.listener = fragment
        dialog.show(fragment.requireActivity().supportFragmentManager, "fragment_edit_name")
    }

    private fun updateTickerViews() {
        val ticker = ticker ?: return
        var displayName: CharSequence? = ticker.nickname()
        // The nickname is preferred; a null or empty nickname falls back to the full name.
        if (displayName.isNullOrEmpty()) {
            displayName = ticker.name()
        }
        stockView?.text = displayName
        quantityView?.text = ticker.quantity().toString()
        currentPriceView?.text = formatTickerCurrency(ticker.price())
        averageCostView?.text = formatTickerCurrency(ticker.averageCost())

        val summary = TickerSummary(ticker)
        val currency = summary.record().currency()
        marketValueView?.text = formatCurrency(summary.marketValue(), currency)

        val gainLoss = summary.gainLoss()
        // The percentage is appended in parentheses after the currency amount, and the text colour
        // is picked from the raw gain or loss value.
        gainLossView?.text = formatCurrency(gainLoss, currency) + " (" +
                NumberFormatter.formatPercent(summary.gainLossPercent()) + ")"
        gainLossView?.setTextColor(GainColorPicker.pick(gainLoss))

        // Total cost is formatted as a plain number, unlike the currency-formatted market value.
        totalCostView?.text = NumberFormatter.formatNumber(summary.totalCost())
        updateSummaryViews(summary, currency)
        yieldView?.text = NumberFormatter.formatPercent(ticker.yield())
    }

    /**
     * Called both here and from onDividendsLoaded, so income and the per-share dividend refresh
     * once a dividend total is filled in; callers must already hold a non-null ticker.
     */
    private fun updateSummaryViews(summary: TickerSummary, currency: String) {
        incomeView?.text = formatCurrency(summary.income(), currency)
        dividendView?.text = NumberFormatter.formatDividend(ticker!!.dividendPerShare())
    }

    override fun onDataLoaded(symbolResponse: String?, dataResponse: String?) {
        // Quote callback: it ignores a null response or a missing ticker, builds from the response
        // with an empty price map and a one-record list, then redraws the views from the record.
        if (symbolResponse == null) return
        val ticker = ticker ?: return
        val tickerPrices = HashMap<String, Float>()
        val tickerSymbols = listOf(ticker)
        val builder = DividendRequestBuilder()
        builder.build(symbolResponse, tickerPrices, tickerSymbols, false)
        updateTickerViews()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.context = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_stock_dividend_2, container, false)
        progressBar = view?.findViewById(R.id.progress_bar)
        stockView = view?.findViewById(R.id.stock)
        totalView = view?.findViewById(R.id.total)
        // These lookups use a hard cast, so a missing id or a different view type throws here; the
        // three nullable lookups above just leave their field null.
        quantityView = view.findViewById<View>(R.id.qty2) as TextView
        currentPriceView = view.findViewById<View>(R.id.current_price_2) as TextView
        averageCostView = view.findViewById<View>(R.id.average_cost) as TextView
        marketValueView = view.findViewById<View>(R.id.market_value_big) as TextView
        gainLossView = view.findViewById<View>(R.id.gain_loss) as TextView
        totalCostView = view.findViewById<View>(R.id.total_cost) as TextView
        incomeView = view.findViewById<View>(R.id.income) as TextView
        dividendView = view.findViewById<View>(R.id.dividend) as TextView
        yieldView = view.findViewById<View>(R.id.yield) as TextView
        purchaseDateView = view.findViewById<View>(R.id.purchase_date) as TextView
        listView = view.findViewById<View>(android.R.id.list) as ListView
        val fab = view.findViewById<View>(R.id.fab2)
        fab?.setOnClickListener { v -> showEditDialog(this@StockDividendActivityFragment, v) }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Later callbacks see a null context and stop before building the list adapter.
        context = null
    }

    override fun onSymbolChanged(string: String?) {

    }

    override fun onStockEdited(dialogFragment: DialogFragment?) {
        // This cast throws if any DialogFragment other than EditStockDialog reports here.
        val dialog = dialogFragment as EditStockDialog
        val ticker = ticker
        if (ticker == null) {
            Toast.makeText(requireActivity().applicationContext,
                    "An error occurred", Toast.LENGTH_LONG).show()
            return
        }
        ticker.setSymbol(dialog.symbol)
        ticker.setQuantity(dialog.quantity)
        ticker.setPrice(dialog.price)
        ticker.setPurchaseDate(dialog.purchaseDate)
        // The record is saved by its id before the views redraw, so both reflect the edited
        // values.
        CategoryDao(activity).update(ticker, ticker.id())
        updateTickerViews()
        purchaseDateView?.text = DateUtil.format(ticker.purchaseDate())
        (BackupManager(activity)).dataChanged()
        // get the new dividend schedule
        val stockSyncTask = TickerSyncer(ticker.symbol(), context, this)
        stockSyncTask.start()

        // The updated ticker goes back under the same key onViewCreated reads, with isRefresh set
        // to 1 for the launcher.
        val result = Intent()
        result.putExtra("isRefresh", 1)
        result.putExtra("com.div.tracker.portfolio.ticker", ticker)
        activity?.setResult(Activity.RESULT_OK, result)
    }


    override fun onDividendsLoaded(availableDividends: List<Dividend>?, symbol: String?) {
        val ticker = ticker ?: return
        if (availableDividends == null) return
        try {
            if (activity == null) {
                return
            }
            // The total is applied only when the stored annual dividend is exactly zero and the
            // total is positive. For example, a total of 2.4 sets both the annual and per-share
            // dividend to 2.4, but only in memory, since nothing is saved here.
            if (ticker.annualDividend() == 0.0) {
                val dividendTotal = DividendCalculator.totalAmount(availableDividends)
                if (dividendTotal > 0) {
                    ticker.setAnnualDividend(dividendTotal)
                    ticker.setDividendPerShare(dividendTotal)
                    val summary = TickerSummary(ticker)
                    updateSummaryViews(summary, ticker.currency())
                }
            }
            val schedule = DividendScheduler(this).schedule(ticker, availableDividends)
            val context = context ?: return
            // A fresh adapter is built on each call, so a new sync replaces the previous list
            // instead of appending to it.
            dividendAdapter = DividendListAdapter(context)
            val futureDividends = schedule.dividends()
            if (futureDividends != null) {
                for (dividend in futureDividends) {
                    dividendAdapter?.add(dividend)
                }
            }
            val currency = ticker.currency()
            // A null schedule total is shown as a zero amount.
            val totalAmount = schedule.total() ?: 0.0
            val formattedAmount = CurrencyFormatter().format(totalAmount, 2, currency)
            totalView?.text = formattedAmount
            listView?.adapter = dividendAdapter
            // The progress bar is hidden only on success; if an exception is thrown it stays
            // visible and the message is shown instead.
            progressBar?.visibility = View.GONE
        } catch (e: Exception) {
            showMessage(e.message ?: e.toString())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without extras nothing is loaded, and the views keep their layout defaults.
        val extras = requireActivity().intent.extras ?: return
        ticker = extras.getParcelable("com.div.tracker.portfolio.ticker")
        val context = context ?: return
        val tickerCopy = ticker ?: return
        // Only a positive timestamp is shown, so a purchase time of 0 leaves the field empty.
        if (tickerCopy.purchaseDate().time > 0) {
            val formatter = DateFormat.getDateInstance(DateFormat.MEDIUM)
            purchaseDateView?.text = formatter.format(tickerCopy.purchaseDate().time)
        }
        // no price known yet, so request a quote
        if (ticker?.price() == 0.0) {
            val urlBuilder = DividendRequestBuilder()
            val url = urlBuilder.buildUrl(tickerCopy.symbol()!!)
            QuoteFetcher(context, this).fetch(url)
        }
        updateTickerViews()
        // The sync starts on every successful load, whether or not a quote was requested.
        val syncer = TickerSyncer(tickerCopy.symbol(), this.context, this)
        syncer.start()
    }

    companion object {
        private val logTag = "StockDividendFragment"
    }
}
