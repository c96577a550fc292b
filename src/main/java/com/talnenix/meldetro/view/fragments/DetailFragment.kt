/*
 * Displays and edits the details of one ticker: quotes, its note, its dividend dates and its stock
 * split. onCreateView binds the views through DetailViewHelper, and onViewCreated reads the ticker
 * from the arguments. onViewCreated then fills the views, attaches click listeners, reloads the
 * note, refreshes the dividend dates and starts a StockSplitLoader. Saving a split updates the
 * view, the ticker and the database, reloads the split and asks a parent DetailFragmentPager to
 * refresh. Deleting a split goes through a confirmation dialog. The ticker field and the context
 * field are shared by every step, and the context field is only set while the fragment is
 * attached.
 */
package com.talnenix.meldetro.view.fragments

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager

import app.database.DatabaseHelper
import detail.DetailViewHelper
import detail.DivDatesCalculator
import detail.DividendClickListener
import detail.StockSplitDialog
import fetch.DateType
import fetch.DateViewUpdater
import fetch.DividendDatesTask
import fetch.DividendFetchTask
import app.ticker.ui.DetailContract
import app.ticker.ui.DetailPresenter
import app.ticker.ui.DetailView
import remote.HistoryResult
import dividend.source.JsonDividendSource
import dividend.source.DividendSource
import dividend.source.HtmlDividendSource
import tasks.StockSplitLoader
import app.util2.DateUtils
import app.util2.TickerBundleMapper
import app.util2.TickerUtil

import com.talnenix.meldetro.R
import com.talnenix.meldetro.model.DivDates
import com.talnenix.meldetro.model.StockSplit
import com.talnenix.meldetro.model.Ticker
import com.talnenix.meldetro.view.TrackerActivity

import kotlin.math.abs

class DetailFragment : Fragment(), DetailView, StockSplitLoader.Listener, StockSplitDialog.Listener {

    /**
     * This private field shadows Fragment.getContext(). It is set in onAttach and cleared in
     * onDetach, so the helpers that return when it is null do nothing while the fragment is
     * detached.
     */
    private var context: Context? = null
    private var ticker: Ticker? = null
    private var stockSplit: StockSplit? = null
    var nameEdit: EditText? = null
    var priceText: TextView? = null
    var openText: TextView? = null
    var rangeText: TextView? = null
    var volumeText: TextView? = null
    var marketCapText: TextView? = null
    var yieldText: TextView? = null
    var previousCloseText: TextView? = null
    var highText: TextView? = null
    var lowText: TextView? = null
    var dividendText: TextView? = null
    var averageText: TextView? = null
    var betaText: TextView? = null
    var symbolText: TextView? = null
    var nameText: TextView? = null
    var epsText: TextView? = null
    var peRatioText: TextView? = null
    var stockSplitText: TextView? = null

    var historyLayout: LinearLayout? = null
    var splitRatioText: TextView? = null
    var dividendLayout: LinearLayout? = null
    var exDateText: TextView? = null
    var payDateText: TextView? = null
    /**
     * Holds the day count for the pay date as computed by refreshDividends; loadDividendDates
     * reads it. Only its absolute value is compared, so the sign does not matter.
     */
    private var payTime = 0L
    var splitLayout: LinearLayout? = null
    lateinit var currentPriceLayout: LinearLayout
    private var isPlainTicker = false
    private var historyPresenter: DetailContract? = null

    /**
     * This is an inner class so that it can read the fragment's ticker, its date views and
     * payTime.
     */
    inner class DividendUpdater {
        /**
         * The threshold is in days and is compared against absolute day differences.
         */
        private val threshold = 20
        private fun loadDividendDates() {
            // The method returns when the pay date is within 20 days either way. For example, a
            // payTime of -15 gives abs 15, which stops here, while 25 passes and starts the HTML
            // fetch.
            if (abs(payTime) <= threshold) return
            startTask(payDateText, DateType.DIVPAY, HtmlDividendSource())
            // A null result from the calculator leaves both date views unchanged and skips the
            // database save.
            val dates: DivDates? = DivDatesCalculator(ticker).calculate()
            dates?.let {
                payDateText!!.text = it.pay
                exDateText!!.text = it.ex
                saveDividendDates()
            }
        }

        private fun saveDividendDates() {
            // A detached fragment has no activity, so nothing is saved.
            val activity = this@DetailFragment.activity ?: return
            val db = DatabaseHelper(activity)
            db.saveDividendDates(ticker)
        }

        fun refreshDividends() {
            val t = ticker!!
            var exDiff = DateUtils.daysSinceDateString(t.getsExDividendDate())
            payTime = DateUtils.daysSinceDateString(t.divPayDateStr)
            logDebug("exdiv date: $t- ${t.getsExDividendDate()}")
            logDebug("  div date: $t- ${t.divPayDateStr}")
            // A JSON fetch starts when either date is more than 20 days away. For example, exDiff
            // 30 with payTime 5 starts the fetch, while 10 and -5 do not.
            if (abs(exDiff) > threshold || abs(payTime) > threshold) {
                DividendDatesTask(this@DetailFragment,
                    ticker, JsonDividendSource()).execute()
            }
            // Pay and ex dates are only loaded for plain and .AX tickers
            val isAustralian = t.name.contains(".AX")
            // For example, "BHP.AX" and "AAPL" continue to loadDividendDates, while "VOD.L"
            // returns here.
            if (t.name.contains(".") && !isAustralian) {
                return
            }
            loadDividendDates()
        }

        private fun startTask(
            payDateText: TextView?,
            divpay: DateType,
            c: DividendSource,
        ) {
            // Without a target view there is nothing to update, so no fetch is started.
            if (payDateText == null) {
                return
            }
            // The DateViewUpdater receives the view, the date type and the shared ticker
            // collection, so fetched dates can be applied to them.
            DividendFetchTask(
                this@DetailFragment,
                ticker,
                DateViewUpdater(
                    ticker,
                    payDateText,
                    divpay,
                    TrackerActivity.tickerCollection,
                ),
                c
            ).execute()
        }
    }

    /**
     * Returns the value of Log.d, with every message logged under one fixed tag.
     */
    fun logDebug(message: Any): Int {
        return Log.d("DetailPagerItem", message.toString())
    }

    private fun refreshTitle() {
        // Shows the ticker's stored note in nameEdit, which must already be bound by onCreateView.
        val title = DatabaseHelper(activity).getNote(ticker)
        nameEdit!!.setText(title)
    }

    private fun showEditNameDialog() {
        val fm = childFragmentManager
        // The dialog receives stockSplitText, and its result comes back through onStockSplitSaved.
        val editNameDialogFragment = StockSplitDialog.newInstance(ticker!!, 0L, this.stockSplitText)
        editNameDialogFragment.show(fm, "fragment_edit_name")
    }

    /**
     * This requires an attached context and a ticker with a symbol; otherwise nothing happens.
     * Passing null is how a deleted split is reloaded.
     */
    private fun saveStockSplit(split: StockSplit?) {
        val context = context ?: return
        val t = ticker ?: return
        t.symbol?.let {
            StockSplitLoader(it, context, this, split).execute()
            (parentFragment as? DetailFragmentPager)?.refreshTicker(ticker)
        }
    }

    private fun saveTicker(ticker: Ticker?) {
        if (activity == null || ticker == null) return
        val db = DatabaseHelper(activity)
        // Writes the ticker through saveDividend, while saveCurrentTicker below uses
        // saveStockSplit.
        db.saveDividend(ticker)
    }

    private fun saveCurrentTicker() {
        if (activity == null) return
        val db = DatabaseHelper(activity)
        db.saveStockSplit(ticker)
    }

    /**
     * Acts on the fragment's own ticker: it saves it, copies its dividend into the shared
     * collection and requests a view update. It throws if onViewCreated has not yet set the
     * ticker.
     */
    override fun showTicker(ticker: Ticker) {
        saveTicker(this.ticker)
        TickerUtil().propagateDividend(TrackerActivity.tickerCollection, this.ticker!!)
        DetailViewHelper.requestUpdate(this.ticker, this)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        historyPresenter = DetailPresenter(this)
        // Without arguments, no ticker is set and none of the views are filled or wired.
        if (arguments != null) {
            val args = requireArguments()
            // A view made again (the pager rebuilt after a split change) keeps the changed ticker.
            val ticker: Ticker = this.ticker ?: TickerBundleMapper.fromBundle(args)
            this.ticker = ticker
            DetailViewHelper.populate(this, ticker)
            nameEdit?.setOnClickListener(NoteDialogListener(activity, nameEdit, this.ticker))
            stockSplitText?.setOnClickListener { v ->
                onEditNameClick(
                    this,
                    v
                )
            }
            // Registering the view gives stockSplitText a context menu in addition to its click
            // handler.
            stockSplitText?.let { registerForContextMenu(it) }
            dividendText?.setOnClickListener(
                DividendClickListener(
                    activity,
                    this, this.ticker
                )
            )
            val name = this.ticker!!.name
            // Set to true when the ticker's name contains no dot.
            isPlainTicker = !name.contains(".")
            refreshTitle()
            DividendUpdater().refreshDividends()
            // Without a context, the split load is skipped, but the steps above have already run.
            val context = context ?: return
            StockSplitLoader(name, context, this, this.ticker?.stockSplit).execute()
        }
    }

    override fun onError(msg: String) {
        "error: $msg"
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.context = context
    }

    /**
     * Any dismissal reported through this callback opens the delete confirmation, as long as a
     * ticker is set.
     */
    override fun onDialogDismiss(dialog: DialogFragment) {
        ticker?.let { showStockSplitDialog(it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // bindViews must assign nameEdit and currentPriceLayout, because the lines below
        // dereference them without checks.
        val rootView = inflater.inflate(R.layout.fragment_detail, container, false)
        DetailViewHelper.bindViews(this, rootView)
        setHasOptionsMenu(true)
        nameEdit!!.isFocusable = false
        // The current price block is shown only in landscape and is hidden in every other
        // orientation.
        if (resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            currentPriceLayout.visibility = View.GONE
        }
        return rootView
    }

    override fun onHistoryLoaded(historyResult: HistoryResult) {
        val size = historyResult.history?.size ?: 0
        "history size: $size"
        // A null history stops here, so the presenter only receives results that have a history
        // list.
        if (historyResult.history == null) return
        historyPresenter?.onHistoryResult(historyResult, ticker)
    }

    override fun onStockSplitSaved(dialog: DialogFragment, stockSplit: StockSplit?) {
        // When either the view or the split is missing, a toast is shown and nothing is changed.
        if (stockSplitText == null || stockSplit == null) {
            Toast.makeText(context!!, "Can't save the stock split", Toast.LENGTH_SHORT).show()
            return
        }
        // The order matters here: the view, the field and the ticker are updated first, then the
        // database write, and finally the reload and the parent refresh.
        stockSplitText?.text = stockSplit.toString()
        this.stockSplit = stockSplit
        ticker?.stockSplit = this.stockSplit
        saveCurrentTicker()
        saveStockSplit(stockSplit)
    }

    override fun onDetach() {
        super.onDetach()
        context = null
    }

    override fun isYieldVisible(): Boolean {
        // With no activity the yield counts as visible; otherwise the "pref_recalculate"
        // preference decides, with true as its default.
        if (activity == null) return true
        return PreferenceManager.getDefaultSharedPreferences(requireActivity()).getBoolean("pref_recalculate", true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The menu action only opens the split dialog when a ticker is set. In every case the
        // result is the superclass's result.
        if (item.itemId == R.id.action_add_split) {
            if (ticker != null) {
                ticker?.symbol
                showEditNameDialog()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun updateYieldView(ticker: Ticker) {
        // Both values are formatted by DetailViewHelper, and the fragment's ticker is then
        // persisted.
        dividendText!!.text = DetailViewHelper.formatDividend(ticker.dividend)
        yieldText!!.text = DetailViewHelper.formatYield(ticker.getYield())
        saveTicker(this.ticker)
    }

    private fun showStockSplitDialog(ticker: Ticker?) {
        if (ticker == null) {
            return
        }
        val builder = AlertDialog.Builder(ContextThemeWrapper(getContext(), R.style.AlertDialogTheme))
        builder.setTitle(getString(R.string.confirm))
        builder.setMessage(getString(R.string.delete_stock_split))
        builder.setPositiveButton(R.string.yes) { di: DialogInterface, i: Int ->
            if (activity != null) {
                val db = DatabaseHelper(activity)
                // Only a positive result from the delete clears the ticker's split, shows the
                // toast and reloads. The dialog is dismissed in every case.
                val result = db.deleteStockSplit(ticker.getId())
                if (result > 0) {
                    Toast.makeText(activity, getString(R.string.stock_split_deleted), Toast.LENGTH_LONG)
                        .show()
                    this.ticker?.stockSplit = null
                    saveStockSplit(null)
                }
            }
            di.dismiss()
        }
        builder.setNegativeButton(R.string.no) { di: DialogInterface, i: Int -> di.dismiss() }
        val alert: Dialog = builder.create()
        alert.show()
    }

    companion object {
        /**
         * Forwards the split-view click to the fragment's showEditNameDialog.
         */
        private fun onEditNameClick(
            fragment: DetailFragment,
            v: View?,
        ) {
            fragment.showEditNameDialog()
        }

        /**
         * The bundle becomes the arguments that onViewCreated turns into a Ticker through
         * TickerBundleMapper.fromBundle.
         */
        fun newInstance(itemProperties: Bundle): DetailFragment {
            val fragment = DetailFragment()
            fragment.arguments = itemProperties
            return fragment
        }
    }
}
