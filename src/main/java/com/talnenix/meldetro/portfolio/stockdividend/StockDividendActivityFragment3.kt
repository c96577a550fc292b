/*
 * Shows the detail screen for one holding. It reads a Ticker from the host activity's intent
 * extras, asks the TickerViewModel to load that holding's transactions and ticker data, and fills
 * the binding's text fields from the view model's summary. Transactions can be swiped out with an
 * undo snackbar, or added and edited through EditTransactionDialogFragment, which reports back
 * through onSave. The refresh path is notifyTickerChanged: it signals a backup, reloads the view
 * model, redraws the fields and sets the activity result. Quotes are requested through
 * CrumbUrlLoader and ChartRequest, and the answer arrives in onResult.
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
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.binding.PortfolioStockDividendScrollBinding
import app.cookie.CrumbUrlLoader
import app.database.DatabaseHelper
import app.network2.ChartRequest
import app.transaction.Transaction
import com.talnenix.meldetro.R
import com.talnenix.meldetro.model.Ticker
import com.talnenix.meldetro.model.isUKPence
import com.google.android.material.snackbar.Snackbar
import format.CurrencyFormatter
import format.CurrencyFormatter2
import meldetro.history.HistoryAdapter
import meldetro.history.TickerViewModel
import portfolio.TickerSummary
import swipe.SwipeToDeleteCallback
import symbols.SymbolNormalizer
import app.util2.QuoteStripper

/**
 * Acts as the listener for three things: dialog saves, chart request results and transaction row
 * clicks.
 */
class StockDividendActivityFragment3 : Fragment(),
    EditTransactionDialogFragment.OnSaveListener,
    ChartRequest.StringResultListener, TransactionAdapter.TransactionClickListener {

    /**
     * Set in onAttach and cleared in onDetach. persistTicker and onViewCreated skip their work
     * while it is null.
     */
    private var attachedContext: Context? = null

    private var binding: PortfolioStockDividendScrollBinding? = null
    /**
     * Throws if read before onCreateView assigns binding.
     */
    private val requireBinding: PortfolioStockDividendScrollBinding
        get() = binding!!

    /**
     * Filled from the intent extras in onViewCreated. Most methods return early while it is null,
     * but formatPrice and updateTickerFields dereference it with !!.
     */
    private var ticker: Ticker? = null
    /**
     * Assigned only in onViewCreated when extras exist, so BackupManager and setResult depend on
     * that having run.
     */
    private var activity: StockDividendActivity? = null
    private val transactionAdapter: TransactionAdapter = TransactionAdapter(this)
    private val dividendAdapter: HistoryAdapter = HistoryAdapter()

    /**
     * Runs last in onViewCreated, after the transaction adapter has been attached to its
     * RecyclerView.
     */
    private fun attachSwipeToDelete() {
        val context = requireContext()
        val swipeToDeleteCallback = SwipeCallback(context)
        ItemTouchHelper(swipeToDeleteCallback).attachToRecyclerView(requireBinding.transactionRecyclerView)
    }

    /**
     * A swipe removes the row only from the adapter's displayed list. The view model's summary
     * keeps the transaction, which is what lets undo restore it.
     */
    private inner class SwipeCallback(private val context: Context) : SwipeToDeleteCallback(context) {
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            val position = viewHolder.bindingAdapterPosition
            // Copies the shown list so that a new list instance can be submitted without the
            // swiped row.
            val currentList = transactionAdapter.currentList.toMutableList()
            val transaction = currentList[position]
            currentList.removeAt(position)
            transactionAdapter.submitList(currentList)

            val snackbar = Snackbar.make(
                requireBinding.root,
                context.resources.getString(R.string.item_removed),
                Snackbar.LENGTH_LONG
            )
            // The position is captured at swipe time so that undo can scroll back to where the row
            // was.
            snackbar.setAction("UNDO") { onUndoClicked(position, it) }
            // The fragment reference gives the callback access to ticker and notifyTickerChanged
            // once the snackbar closes.
            snackbar.addCallback(UndoSnackbarCallback(context, transaction, this@StockDividendActivityFragment3))
            snackbar.show()
        }

        private fun onUndoClicked(position: Int, view: View) {
            // Undo resubmits the summary's transactions, which still include the swiped one. If
            // there is no summary, null is submitted.
            val newList = requireBinding.viewModel?.summary?.value?.transactions as List<Transaction>?
            transactionAdapter.submitList(newList)
            requireBinding.transactionRecyclerView.scrollToPosition(position)
        }
    }

    private class UndoSnackbarCallback(
        private val context: Context,
        private val transaction: Transaction,
        private val fragment: StockDividendActivityFragment3
    ) : Snackbar.Callback() {
        /**
         * Only DISMISS_EVENT_TIMEOUT passes this check; dismissal through the UNDO action or a
         * swipe does nothing here. The refresh also needs countPortfolio to report at least one
         * row for the transaction's transId.
         */
        override fun onDismissed(snackbar: Snackbar?, event: Int) {
            // The removal only becomes permanent once the snackbar times out: the transaction is
            // then deleted from the database.
            if (event == DISMISS_EVENT_TIMEOUT && DatabaseHelper(context).countPortfolio(transaction.transId) > 0) {
                fragment.logDebug("deleted transaction " + transaction.transId)

                fragment.ticker?.let { updatedTicker ->
                    fragment.notifyTickerChanged(updatedTicker)
                }
            }
        }
    }

    private fun formatMoney(amount: Double, currency: String?): String {
        return CurrencyFormatter2().format(amount, 2, currency)
    }

    /**
     * Always formats to two decimals in the holding's currency, so ticker must be set.
     */
    private fun formatPrice(value: Double): String {
        return CurrencyFormatter2().format(value, 2, ticker!!.currency)
    }

    /** Annual income of the holding: quantity times dividend. */
    private fun annualIncome(t: Ticker): Double {
        return t.qty * t.dividend
    }

    /**
     * Transactions load by ticker id and groupID. Ticker data loads only while a context is
     * attached and the symbol is non-null.
     */
    private fun persistTicker(ticker: Ticker) {
        requireBinding.viewModel?.loadTransactions(
            requireContext(),
            ticker.getId(),
            ticker.groupID
        )


        attachedContext?.let { context ->
            if (ticker.symbol != null) {
                requireBinding.viewModel?.loadTicker(ticker, context)
            }
        }
    }

    fun logDebug(msg : String)
    {

    }

    /**
     * Runs in order: backup notice, view model reload, field redraw, then the activity result. The
     * result carries isRefresh 1 and the ticker, and each call replaces the previous result
     * intent.
     */
    fun notifyTickerChanged(currentTicker: Ticker) {
        val backupManager = BackupManager(activity)
        backupManager.dataChanged()
        persistTicker(currentTicker)

        updateTickerFields(currentTicker)

        val intent = Intent()
        intent.putExtra("isRefresh", 1)
        intent.putExtra("com.div.tracker.portfolio.ticker", currentTicker)
        activity?.setResult(Activity.RESULT_OK, intent)
    }

    /**
     * Returns quietly without a ticker and throws if its symbol is null. No request is sent when
     * fetchCrumbUrl returns null. Otherwise the reply comes back through onResult or onError.
     */
    private fun fetchQuote() {

        val t = ticker ?: return
        val symbol = SymbolNormalizer().normalize(t.symbol!!)

        val context = requireContext()
        val loader = CrumbUrlLoader(context)

        val url = loader.fetchCrumbUrl(symbol)
        if (url != null) {
            val applicationContext = activity?.applicationContext
            val quoteRequest = ChartRequest(applicationContext, this)
            quoteRequest.request(url)
        }
    }

    /**
     * The text is the net value followed by the price return percent in parentheses, and its
     * colour comes from yieldColor applied to the net value.
     */
    private fun showSummary(summary: TickerSummary) {
        val gain = summary.netValue
        val gainPercent = summary.priceReturnPct
        val value = summary.formatNetValue() + " (" + CurrencyFormatter.percent(gainPercent) + ")"
        requireBinding.gainLoss.text = value

        requireBinding.gainLoss.setTextColor(QuoteStripper.yieldColor(gain))
    }


    /**
     * Uses the name as the title when the description is null or empty.
     */
    private fun updateTitle() {
        val t = ticker ?: return
        var desc = t.description
        if (desc == null || desc.isEmpty()) {
            desc = t.name
        }
        activity?.updateTitle(desc)
    }

    /**
     * Returns early until the view model has a summary. It shows summary.yield as the quantity and
     * summary.amount as the average cost, and also writes both into the passed ticker before
     * building the TickerSummary from it.
     */
    private fun updateTickerFields(ticker: Ticker) {
        val summary = requireBinding.viewModel?.summary?.value ?: return

        requireBinding.qty.text = summary.yield.toString()
        requireBinding.averageCost.text = formatPrice(summary.amount)
        ticker.qty = summary.yield
        ticker.purchasePrice = summary.amount

        val ts = TickerSummary(ticker)
        val currency = ts.ticker.currency
        // summary.growth is divided by 100 for pence-quoted tickers, so 1250.0 shows as 12.50.
        requireBinding.totalCost.text = formatMoney(adjustForPence(ticker, summary.growth), currency)
        requireBinding.marketValueBig.text = ts.formatCurrentValue()
        requireBinding.income.text = ts.formatDividendTotal()
        // effectiveYield is a fraction that defaults to 0.0 when the summary is absent. For
        // example, 0.034 becomes 3.4 before formatting as a percent.
        val yield = ts.summary?.effectiveYield ?: 0.0
        requireBinding.effectiveYield.text = CurrencyFormatter.percent(yield * 100)


        showSummary(ts)

        val annualIncome1 = annualIncome(ts.ticker)
        logDebug("annual income1: $annualIncome1")

        logDebug("annual income: qty: ${ts.ticker.qty} , div: ${ts.ticker.dividend}")
        logDebug("annual income: ${formatMoney(annualIncome1, currency)}")
        // Reads the fragment's ticker field rather than the parameter.
        requireBinding.dividend.text = QuoteStripper.formatNumber(this.ticker!!.forwardDividendRate.toFloat())
    }

    private fun updateYieldFields() {
        val t = ticker ?: return
        requireBinding.currentPrice.text = formatPrice(t.current)
        requireBinding.yield.text = CurrencyFormatter.percent(t.forwardDividendYield)
    }


    /**
     * All setup needs intent extras. A missing context or ticker returns before the adapters and
     * observers are attached.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        logDebug("onViewCreated ${ticker?.symbol}")
        val bundle = requireActivity().intent.extras
        if (bundle != null) {
            // Throws ClassCastException if the host is not a StockDividendActivity.
            this.activity = getActivity() as StockDividendActivity
            val ticker = bundle.getParcelable<Ticker>("com.div.tracker.portfolio.ticker")
            this.ticker = ticker
            val context = this.attachedContext ?: return
            if (ticker == null) return

            // A current price of exactly 0.0 is taken to mean no quote yet, so one is fetched.
            if (ticker.current == 0.0) {
                fetchQuote()
            }

            persistTicker(ticker)

            requireBinding.transactionRecyclerView.adapter = transactionAdapter
            requireBinding.historyRecyclerView.adapter = dividendAdapter
            requireBinding.viewModel?.summary?.observe(viewLifecycleOwner)
            { data ->
                transactionAdapter.submitList(data.transactions as List<Transaction>?)
            }

            // Redraws the fields from the captured ticker on every ON_START of the view's
            // lifecycle.
            viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_START) updateTickerFields(ticker)
            })

            requireBinding.viewModel?.historyList?.observe(viewLifecycleOwner)
            { data ->
                dividendAdapter.submitList(data)
            }
            updateTitle()
            updateYieldFields()
            attachSwipeToDelete()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PortfolioStockDividendScrollBinding.inflate(inflater, container, false)


        // The view model is scoped to this fragment. Setting the lifecycle owner lets the binding
        // observe its LiveData.
        val viewModel: TickerViewModel by viewModels()
        requireBinding.viewModel = viewModel
        requireBinding.setLifecycleOwner(this)

        requireBinding.portItemSwipe.setOnRefreshListener {
            fetchQuote()
            // The spinner is cleared right after the request starts, not when the result arrives.
            requireBinding.portItemSwipe.isRefreshing = false
        }
        requireBinding.fab.setOnClickListener {
            ticker?.let { ticker ->
                val frag = EditTransactionDialogFragment.newInstance(ticker, 0L)
                frag.listener = this
                frag.show(requireActivity().supportFragmentManager, "fragment_edit_name")
            }
        }
        return requireBinding.root
    }

    /**
     * Quote errors are ignored.
     */
    override fun onError(source: String?) {}

    override fun onResult(source: String?, url: String?) {
        val t = ticker
        if (source != null && t != null) {
            val replacement = HashMap<String, Float>()
            val reviewedTickers = listOf(t)
            // Applies the downloaded source to a one-element list holding this ticker, with an
            // empty replacement map. The fields are then redrawn.
            SymbolNormalizer().applyDividends(source, replacement, reviewedTickers, false);
            updateTickerFields(t)
            updateYieldFields()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.attachedContext = context
    }

    override fun onDetach() {
        super.onDetach()
        this.attachedContext = null
    }

    companion object {
    }

    override fun onItemClick(cardView: View, transaction: Transaction) {
        logDebug("onTransactionClicked, amount: ${transaction.total}")

        // The holding's currency is copied into the transaction's label, and its frequency into
        // position, before the dialog opens. The currency !! throws if it is null.
        ticker?.let { holding ->
            transaction.label = holding.currency!!
            transaction.position = holding.frequency
        }


        val fragment = EditTransactionDialogFragment.newEditInstance(transaction, 0L)
        fragment.listener = this
        fragment.show(requireActivity().supportFragmentManager, "fragment_edit_name")
    }

    /**
     * Dialog values are copied into the ticker before the date and type are checked, so the ticker
     * keeps them even when the save is refused.
     */
    override fun onSave(e: DialogFragment) {
        val ed: EditTransactionDialogFragment = e as EditTransactionDialogFragment
        val t = ticker
        if (t == null) {
            Toast.makeText(requireActivity().applicationContext, "An error occurred", Toast.LENGTH_LONG).show()
            return
        }


        val transactionType = ed.transactionType
        logDebug("transaction type:$transactionType")
        t.qty = ed.quantity
        t.purchasePrice = ed.purchasePrice
        t.frequency = ed.frequency
        t.purchaseDate = ed.purchaseDate
        // A missing transaction id becomes 0.
        val id = ed.transactionId ?: 0
        val type = ed.transactionType
        val purchaseDate = ed.purchaseDate
        if (purchaseDate != null && type != null) {
            // The transaction takes the ticker's id, group, symbol and the just-updated qty, plus
            // the type's value and its string name.
            val transaction = Transaction(id, t.getId(), t.groupID, t.qty, ed.purchasePrice, purchaseDate, type.value, type.toString(), t.symbol)
            transaction.position = t.frequency
            logDebug("positive click $transaction")
            val updater = DatabaseHelper(activity)
            // The write is followed by notifyTickerChanged, which reloads the transactions and
            // redraws the screen.
            updater.saveTransaction(transaction, t.groupID, type, id)
            notifyTickerChanged(t)
        } else {
            Toast.makeText(requireContext(), "Transaction date or type is null", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Pence-quoted tickers are converted by dividing by 100. Any other ticker's value is returned
     * unchanged.
     */
    fun adjustForPence(ticker: Ticker, price: Double): Double {
        return if (isUKPence(ticker)) price / 100.0 else price
    }
}
