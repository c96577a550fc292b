/*
 * Shows a portfolio as one tab per stored group, where each tab is a PortfolioFragment listing
 * that group's tickers above its totals. The activity takes a TickerCollection from its launch
 * intent and reads transactions and groups from DatabaseHelper. SectionsPagerAdapter then splits
 * the tickers into per-group fragments. The activity owns the filter flag and forwards menu sort
 * and filter choices to every fragment that registered in onAttach and unregistered in onDetach.
 * Each fragment fills in zero dividends one fetch at a time and refreshes quotes on swipe or menu.
 * It pushes changed tickers to a PortfolioPresenter, and showSummary receives the totals to paint.
 */
package com.talnenix.meldetro.portfolio

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.preference.PreferenceManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager

import com.talnenix.meldetro.PlayStoreLauncher
import com.talnenix.meldetro.R
import com.talnenix.meldetro.model.History
import com.talnenix.meldetro.model.Group
import com.talnenix.meldetro.model.Ticker
import com.talnenix.meldetro.model.TickerCollection
import com.talnenix.meldetro.model.TickerGroup
import com.talnenix.meldetro.portfolio.payment.PaymentActivity
import com.talnenix.meldetro.portfolio.stockdividend.StockDividendActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.material.tabs.TabLayout

import portfolio.DividendSumKt
import app.cookie.CrumbUrlLoader
import app.database.DatabaseHelper
import app.dividend3.AppState
import app.dividend3.SortOrder
import app.dividend3.TickerSortUtil
import app.dividend3.YieldComparator
import app.dividend2.DividendFetcher
import format.CurrencyFormatter
import format.CurrencyFormatter2
import app.network2.ChartRequest
import prefs.CurrencyPrefs
import app.portfolio2.PortfolioAdapter
import app.portfolio2.PortfolioContract
import app.portfolio2.PortfolioPresenter
import app.portfolio2.PortfolioScreen
import app.portfolio2.TickerResultHandler
import summary.PortfolioSummary
import spans.SpanFormatter
import app.portfolio4.PortfolioSummarizer
import symbols.SymbolNormalizer
import app.util2.MonthNames
import app.util2.Notifier
import app.util2.QuoteStripper
import app.util2.TickerUtil

import java.util.Collections

/**
 * Hosts the tabs and keeps the filter flag and last sort order, which reach the fragments only
 * through the two listener lists below.
 */
class PortfolioActivity2 : AppCompatActivity() {

    /**
     * Created in onCreate only when the intent's ticker list is non-null; otherwise the pager has
     * no adapter.
     */
    private var sectionsPagerAdapter: SectionsPagerAdapter? = null

    /**
     * Read from the "tickerlist" intent extra and forwarded to PaymentActivity under "tickerList".
     */
    private var tickerCollection: TickerCollection? = null
    /**
     * Set to this in onCreate and used only to load the saved filter flag.
     */
    private var context: Context? = null
    private var listView: ListView? = null

    /**
     * Loaded through CurrencyPrefs in onCreate, flipped by toggleFilter and saved in onPause.
     * Fragments read it in onCreateView and getItem, so new tabs start with the current state.
     */
    private var filtered: Boolean = false
    /**
     * The pager is built only when this is non-null.
     */
    private var tickers: List<Ticker>? = null
    /**
     * Set after the sort listeners have run.
     */
    private var sortOrder: SortOrder? = null
    /**
     * Both lists stay null until onCreate, so add and remove calls made earlier do nothing because
     * of the safe calls. They are ArrayLists, so a fragment added twice would be notified twice.
     */
    private var filterListeners: MutableList<FilterListener>? = null
    private var sortListeners: MutableList<SortListener>? = null

    /**
     * Filled by the load callback and cleared when loading fails; onPause shows it whenever it is
     * set.
     */
    private var interstitialAd: InterstitialAd? = null

    /**
     * The body is empty, so every log call in this class has no effect.
     */
    fun log(msg: String) {
    }

    @Synchronized
    fun addFilterListener(listener: FilterListener) {
        filterListeners?.add(listener)
    }

    @Synchronized
    fun addSortListener(listener: SortListener) {
        sortListeners?.add(listener)
    }

    @Synchronized
    fun removeFilterListener(listener: FilterListener) {
        filterListeners?.remove(listener)
    }

    @Synchronized
    fun removeSortListener(listener: SortListener) {
        sortListeners?.remove(listener)
    }

    // Filter Contract
    interface FilterListener {
        /**
         * Receives the new flag after each toggle from the menu.
         */
        fun setFiltered(filtered: Boolean)
    }

    // Sort Contract
    interface SortListener {
        /**
         * Receives the order chosen from the options menu.
         */
        fun sort(sortBy: SortOrder)
    }


    /**
     * The listener lists are created first so fragments attached by the pager can register. Any
     * exception in the rest is caught below and shown as a long toast, leaving the screen only
     * partly set up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        filterListeners = ArrayList()
        sortListeners = ArrayList()

        log("onCreate")


        try {
            // If the extra is missing, the cast of null to TickerCollection throws, and control
            // goes to the catch block.
            tickerCollection = this.intent.getParcelableExtra<Parcelable>("tickerlist") as TickerCollection
            val size = tickerCollection?.tickerList?.size
            log("collection size:$size")

            setContentView(R.layout.port_activity_main)
            context = this

            val toolbar = findViewById<View>(R.id.toolbar) as Toolbar

            setSupportActionBar(toolbar)
            val actionBar = supportActionBar
            actionBar?.setDisplayHomeAsUpEnabled(true)


            listView = findViewById<ListView>(R.id.listview)
            tickers = tickerCollection?.tickerList

            // Stored transactions are turned into tickers by PortfolioSummarizer, and the result
            // is passed with the intent's tickers to MonthNames.updateTickerGroups. The same
            // helper supplies the groups that become tabs.
            val ticketDbAdpater = DatabaseHelper(this)
            val storedTickers = ticketDbAdpater.portfolioTransactions

            val summarizer = PortfolioSummarizer(storedTickers)
            val summarylst = storedTickers
            val last = summarizer.toTickers(summarylst)

            val groups = ticketDbAdpater.groups
            MonthNames.updateTickerGroups(tickers, last)

            // Set up the ViewPager with the sections adapter.
            val mViewPager = findViewById<View>(R.id.container) as ViewPager

            // With a null list no adapter is set, so the tab layout below has no pages to show.
            if (tickers != null) {
                sectionsPagerAdapter = SectionsPagerAdapter(supportFragmentManager, groups, tickers!!)
                mViewPager.adapter = sectionsPagerAdapter
            }


            val mTabLayout = findViewById<View>(R.id.portofolio_tabs) as TabLayout
            // Scrollable mode lets any number of groups fit. setupWithViewPager takes each tab
            // label from getPageTitle.
            mTabLayout.tabMode = TabLayout.MODE_SCROLLABLE
            mTabLayout.setupWithViewPager(mViewPager)

            this.context?.let {
                filtered = CurrencyPrefs.loadFiltered(it)
            }


            // When AppState.shouldShowAds() is false, nothing is loaded and interstitialAd stays
            // null.
            if (AppState.shouldShowAds()) {
                loadInterstitialAd()
            }
            log("end onCreate")
        } catch (e: Exception) {
            // Shows the exception message to the user; the log calls that follow do nothing.
            Notifier.showLongToast(this, e.message)
            log(e.message?:"exception object is empty")
            log(e.stackTraceToString())
        }

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.port_menu, menu)
        return true
    }


    /**
     * Each handled id returns true. sortYield, sortPayDate and sort map to ByYield,
     * ByPayDateDescend and ByName. Other ids, such as the Up arrow, go to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            R.id.sortYield -> {
                sortTickers(SortOrder.ByYield)
                return true
            }
            R.id.sortPayDate -> {
                sortTickers(SortOrder.ByPayDateDescend)
                return true
            }
            R.id.action_dividends -> {
                showDividendPayments()
                return true
            }
            R.id.action_filter -> {
                toggleFilter(item)
                return true
            }

            R.id.rateApp -> {

                PlayStoreLauncher().openStoreListing(this)
                return true
            }

            R.id.sort -> {
                sortTickers(SortOrder.ByName)
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }


    /**
     * Hands the whole collection, not a single tab's tickers, to PaymentActivity.
     */
    private fun showDividendPayments() {

        tickerCollection?.let {
            val tickerList: List<Ticker?>? = it.tickerList
            if (tickerList != null) {
                for (i in tickerList) {
                    log("calc future divs:" + i?.symbol ?: "symbol not found")
                    log(i?.toString() ?: "--")
                }
            }
        }

        // The extra key is "tickerList" with a capital L, unlike the "tickerlist" key read in
        // onCreate.
        val i = Intent(this, PaymentActivity::class.java)
        i.putExtra("tickerList", tickerCollection)
        startActivity(i)

        val bundle = Bundle()
        bundle.putString("item_id", "101")
        bundle.putString("item_name", "Dividend Payments")
        bundle.putString("content_type", "button")

    }

    /**
     * Runs on each menu rebuild, including the ones fragments trigger with invalidateOptionsMenu,
     * so the title always follows the current flag.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val filterMenuItem = menu.findItem(R.id.action_filter)
        if (filterMenuItem != null) {
            filterMenuItem.setTitle(if (filtered) R.string.action_rem_filter else R.string.action_filter)
        }

        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * The icon is picked from the flag before it flips. When the list was unfiltered it gets the
     * remove-filter icon, because the tap turns filtering on.
     */
    private fun toggleFilter(item: MenuItem) {
        item.setIcon(if (filtered) R.drawable.ic_filter_outline_white_24dp else R.drawable.ic_filter_remove_outline_white_24dp)

        filtered = !filtered
        // Every registered fragment receives the new value. The list must exist, which onCreate
        // guarantees before any menu appears.
        for (listener in filterListeners!!) listener.setFiltered(filtered)
    }

    private fun sortTickers(sortBy: SortOrder) {
        // Fragments sort first, then the order is recorded.
        for (listener in sortListeners!!) listener.sort(sortBy)
        sortOrder = sortBy
    }

    /**
     * Loading is asynchronous; the ad becomes available only once onAdLoaded stores it.
     */
    private fun loadInterstitialAd() {
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    interstitialAd = ad
                }

                override fun onAdFailedToLoad(err: LoadAdError) {
                    err.message
                    interstitialAd = null
                }
            })
    }

    /**
     * The filter is saved on every pause. A loaded ad is shown here and the field is not cleared
     * afterwards.
     */
    override fun onPause() {
        super.onPause()
        saveFilterState()

        interstitialAd?.show(this)
    }

    private fun saveFilterState() {
        // apply() writes in the background under the "isFiltered" key.
        val editor = PreferenceManager.getDefaultSharedPreferences(this).edit()
        editor.putBoolean("isFiltered", filtered)
        editor.apply()

        // Keep the shared state in sync for other UI elements
        AppState.isFiltered = filtered
    }

    /**
     * A fragment containing a summary view.
     */
    class PortfolioFragment() : Fragment(),
        FilterListener,
        SortListener,
        PortfolioScreen,
        ChartRequest.StringResultListener,
        DividendFetcher.FetcherCallback {

        /**
         * Assigned in onCreateView to the fragment's frag_list_view.
         */
        private var listView: ListView? = null
        private var totalValueView: TextView? = null
        private var totalCostView: TextView? = null
        private var totalGainView: TextView? = null
        private var totalDivView: TextView? = null
        private var gainChangePercentView: TextView? = null
        private var portYieldView: TextView? = null
        private var effectiveYieldView: TextView? = null
        /**
         * Created in onCreateView. sort and item clicks use it with !!, so they require the view
         * to exist.
         */
        private var adapter: PortfolioAdapter? = null
        /**
         * A copy of the activity flag, updated by setFiltered. sort reapplies the "Qty" filter
         * when it is true.
         */
        private var filtered: Boolean = false
        /**
         * Sent with the StockDividendActivity launch and passed to TickerResultHandler together
         * with the incoming code so the two can be matched.
         */
        private val requestCode = 111
        /**
         * 1-based tab position, set by newInstance from the pager position plus one.
         */
        private var sectionNumber: Int = 0
        /**
         * This tab's tickers, rebuilt from the fragment arguments in onCreateView. Sorting and
         * dividend results change its list.
         */
        private var tickerCollection: TickerCollection? = null
        /**
         * PortfolioPresenter built around this fragment. It receives every ticker change, and its
         * getYield decides whether the tab menu appears.
         */
        private var totalsListener: PortfolioContract? = null

        /**
         * Either starts one dividend fetch or sends the totals now, never both.
         */
        private fun updateDividends(tickers: List<Ticker>) {
            // Returns without doing anything while the fragment is detached.
            if (context == null) return

            // Only a ticker with a zero dividend triggers a fetch; at most one fetch starts per
            // call, and totals are then recomputed in onResult instead of here.
            val missing = tickers.filter { it.dividend == 0.0 }

            // Example: for dividends A=1.2, B=0.0 and C=0.0, only B is fetched; C keeps 0.0 after
            // onResult.
            if (missing.isNotEmpty()) {
                // If the first zero-dividend ticker has a null symbol, neither a fetch nor a
                // totals update happens.
                missing[0].symbol?.let { symbol ->
                    DividendFetcher(symbol, requireContext(), this).fetch()
                }
            } else {
                // No dividend is missing, so the presenter gets the list straight away.
                totalsListener?.onTickersChanged(tickers)
            }
        }

        /**
         * DividendFetcher callback for the symbol started in updateDividends.
         */
        override fun onResult(
            dividends: List<History>?,
            symbol: String?
        ) {
            // A null result still shows the totals of what is known.
            if (dividends == null) {
                tickerCollection?.tickerList?.let { totalsListener?.onTickersChanged(it) }
                return
            }

            // Annual sum of the fetched dividends
            val annualDividend = DividendSumKt.sumDividends(dividends)

            // If the collection is gone, no totals are sent.
            val tickerList = tickerCollection?.tickerList ?: return

            // Example: a sum of 2.4 for symbol "X" sets both fields of the first ticker whose
            // symbol equals "X" to 2.4. A sum of 0 changes no ticker, but totals are still sent
            // below.
            if (annualDividend > 0 && !symbol.isNullOrEmpty()) {
                val matchedTicker = tickerList.find { it.symbol == symbol }

                if (matchedTicker != null) {
                    matchedTicker.dividend = annualDividend
                    matchedTicker.forwardDividendRate = annualDividend
                }
            }

            // Propagate the changes to the totals
            totalsListener?.onTickersChanged(tickerCollection!!.tickerList)
        }

        /**
         * ChartRequest callback from refreshQuotes. A null result returns before totals or the
         * list are updated.
         */
        override fun onResult(result: String?, symbol: String?) {

            if (result == null) return

            if (tickerCollection?.tickerList == null) return
            val tickerList = tickerCollection?.tickerList ?: return

            // Applies the quote text to the tickers in place, with an empty map and false as the
            // extra arguments. Totals are sent before the list redraws.
            SymbolNormalizer().applyDividends(result, emptyMap(), tickerList, false)
            totalsListener?.onTickersChanged(tickerList)
            adapter?.notifyDataSetChanged()
        }

        /**
         * A view missing from the layout stays null, and every later write to these fields checks
         * for null.
         */
        private fun bindViews(rootView: View) {
            totalValueView = findTextView(rootView, R.id.total_value)
            totalDivView = findTextView(rootView, R.id.total_div)
            portYieldView = findTextView(rootView, R.id.port_yield)
            effectiveYieldView = findTextView(rootView, R.id.effective_yield)
            totalCostView = findTextView(rootView, R.id.total_cost)
            totalGainView = findTextView(rootView, R.id.total_gain)
            gainChangePercentView = findTextView(rootView, R.id.gain_change_percent)
        }

        private fun findTextView(view: View, id: Int): TextView? {
            return view.findViewById(id)
        }

        /**
         * PortfolioScreen callback that receives computed totals.
         */
        override fun showSummary(summary: PortfolioSummary) {
            showPortfolioResult(summary)
            // The tab's menu entries follow the yield, so the menu is built again with the totals
            activity?.invalidateOptionsMenu()
        }

        /**
         * Handles three cases. An empty summary shows a prompt, and mixed currencies show a
         * message while the other views keep their earlier text. Only a single-currency summary
         * fills every view.
         */
        private fun showPortfolioResult(summary: PortfolioSummary) {
            val context = activity?.applicationContext
            val neutralColor = QuoteStripper.grayColor()

            if (summary.isEmpty()) {
                totalValueView?.text = getString(R.string.enter_port_details)
                totalValueView?.setTextColor(neutralColor)
                // Shows the unfiltered list while the fragment's filtered field is left unchanged,
                // so a later sort with the flag set reapplies "Qty".
                adapter?.applyFilter("")
                return
            }

            if (!summary.isSingleCurrency()) {
                totalValueView?.text = getString(R.string.multiple_currencies)
                totalValueView?.setTextColor(neutralColor)
                return
            }

            val cf = CurrencyFormatter2()

            // Build styled parts using SpanFormatter
            val b = SpanFormatter()

            // The gain text is the formatted net value followed by the price-return percent in
            // parentheses.
            val gain = cf.format(summary.netValue, 2, summary.currency) +
                    " (" + CurrencyFormatter.percent(summary.priceReturnPct) + ")"

            val value = cf.format(summary.currentValue, 2, summary.currency)

            totalValueView?.text = value

            // P/L label
            val plLabelSpan = b.styled(getString(R.string.P_L), neutralColor)
            // P/L value colored by the gain
            val plValueColor = QuoteStripper.yieldColor(summary.netValue)
            val plValueSpan = b.styled(gain, plValueColor)

            // Binds the neutral P/L label and the gain, coloured by the net value, into one view.
            if (totalGainView != null) {
                val plTarget = totalGainView!!
                b.bind(plTarget, plLabelSpan, plValueSpan)
            }

            val divLabelSpan = b.styled(getString(R.string.DividendTitle), neutralColor)
            // The dividend total always uses the positive colour, unlike the gain and the yields.
            val divValueSpan = b.styled(cf.format(summary.dividendTotal, 2, summary.currency), Color.parseColor(QuoteStripper.positiveColorHex))

            if (totalDivView != null) {
                val divTarget = totalDivView!!
                b.bind(divTarget, divLabelSpan, divValueSpan)
            }


            // Port yield label (neutral)
            val yieldLabelSpan = b.styled(getString(R.string.port_yield), neutralColor)

            // Port yield value colored by value
            val portYieldValue = CurrencyFormatter.percent(summary.portfolioYield)
            val yieldValueColor = QuoteStripper.yieldColor(summary.portfolioYield)
            val portYieldValueSpan = b.styled(portYieldValue, yieldValueColor)
            // Returning here also skips the effective yield, so the order of these two blocks
            // matters.
            if (portYieldView == null) return
            b.bind(portYieldView!!, yieldLabelSpan, portYieldValueSpan)

            // Effective yield label (neutral) + value colored by value
            val effLabelSpan = b.styled(getString(R.string.effective_yield), neutralColor)
            val effectiveYieldValue = CurrencyFormatter.percent(summary.effectiveYield)
            val effValueColor = QuoteStripper.yieldColor(summary.effectiveYield)
            val effValueSpan = b.styled(effectiveYieldValue, effValueColor)
            if (effectiveYieldView == null) return
            b.bind(effectiveYieldView!!, effLabelSpan, effValueSpan)
        }

        /**
         * Builds a comma-separated list of names of held tickers only. Example: A (qty 10), B (qty
         * 0) and C (qty 5) give "A,C". The quote result arrives in onResult(String) or onError.
         */
        private fun refreshQuotes() {
            val symbols = tickerCollection?.tickerList
                ?.filter { it.quantity > 0 }
                ?.map { it.name }
                ?.joinToString(",")
                ?: return // Use Elvis to return early if null

            val normalized = SymbolNormalizer().normalize(symbols)

            // Checked before requireContext, which throws once the fragment is detached.
            if (activity == null) return


            val crumbUrl = CrumbUrlLoader(requireContext()).fetchCrumbUrl(normalized)

            // A null crumb URL sends no request and produces no callback.
            crumbUrl?.let { baseUrl ->
                val quoteRequest = ChartRequest(
                    activity?.applicationContext,
                    this
                )
                quoteRequest.request(baseUrl)
            }
        }

        override fun onError(error: String?) {
            "refresh portfolio error: $error"
            // A failed dividend fetch or quote refresh still shows the totals of what is known.
            tickerCollection?.tickerList?.let { totalsListener?.onTickersChanged(it) }
        }

        /**
         * The host must be PortfolioActivity2 or the cast throws. Registration here is undone in
         * onDetach.
         */
        override fun onAttach(context: Context) {
            super.onAttach(context)
            val activity = context as PortfolioActivity2
            activity.addFilterListener(this)
            activity.addSortListener(this)
        }

        /**
         * Reorders this tab's list, reapplies the quantity filter if it is on, then redraws.
         */
        override fun sort(sortBy: SortOrder) {


            when (sortBy) {
                // Uses the natural ordering of Ticker.
                SortOrder.ByName -> tickerCollection!!.tickerList.sort()

                // Reversing YieldComparator puts the highest yields first.
                SortOrder.ByYield -> Collections.sort(
                    tickerCollection!!.tickerList,
                    Collections.reverseOrder(YieldComparator())
                )

                SortOrder.None ->
                    tickerCollection!!.tickerList = TickerUtil().sortById(tickerCollection!!.tickerList) as List<Ticker>

                SortOrder.ByPayDateDescend ->
                    TickerSortUtil.sortByPayDate(tickerCollection!!.tickerList)

                else -> {
                }
            }
            if (filtered) {
                // The filter has to be applied again after reordering.
                adapter!!.applyFilter("Qty")
            }
            adapter!!.notifyDataSetChanged()
        }

        override fun setFiltered(filtered: Boolean) {
            // Before onCreateView the adapter is null and only the flag is kept; onCreateView then
            // uses the activity's flag.
            this.filtered = filtered
            adapter?.applyFilter(if (filtered) "Qty" else "")
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)

            // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
            // called.
            setHasOptionsMenu(true)
        }

        override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
            // Only show the portfolio actions when the yield is positive
            val yieldValue = totalsListener?.getYield() ?: 0.0
            // Before the presenter exists, the yield counts as 0.0 and no items are added.
            // showSummary rebuilds the menu once totals arrive.
            if (yieldValue > 0) {
                inflater.inflate(R.menu.portfolio_fragment_menu, menu)
            }
        }

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {
            // Order matters: views are bound and the presenter created before updateDividends can
            // send totals to them.
            val rootView = inflater.inflate(R.layout.portfolio_fragment_main, container, false)
            bindViews(rootView)
            totalsListener = PortfolioPresenter(this)

            // If the argument is missing, the cast of null throws.
            tickerCollection = requireArguments().getParcelable<Parcelable>("TickerCollection") as TickerCollection
            sectionNumber = requireArguments().getInt("section_number")
            // The flag comes from the activity at view creation, not from the "IsFiltered"
            // argument.
            val isFiltered = (activity as PortfolioActivity2).filtered
            if (tickerCollection == null) {
                return rootView
            }

            if (activity == null) return null
            val portfolioAdapter = PortfolioAdapter(requireActivity(), tickerCollection!!.tickerList)
            adapter = portfolioAdapter
            filtered = isFiltered

            // Uses the adapter's Filter directly with the same "Qty" key that setFiltered and sort
            // use.
            if (isFiltered) portfolioAdapter.filter?.filter("Qty")

            listView = rootView.findViewById<View>(R.id.frag_list_view) as ListView
            listView?.adapter = adapter

            // Totals appear either right away or after the dividend fetch calls back.
            updateDividends(tickerCollection!!.tickerList)

            val swipe = rootView.findViewById<SwipeRefreshLayout>(R.id.port_swipe)!!
            // The refresh spinner is cleared as soon as the request starts, without waiting for
            // quotes.
            swipe.setOnRefreshListener {
                refreshQuotes()
                swipe.isRefreshing = false
            }

            listView?.onItemClickListener =
                AdapterView.OnItemClickListener { _, _, position, _ ->
                    val ticker = adapter!!.tickers[position]
                    val intent = Intent(context, StockDividendActivity::class.java)
                    intent.putExtra("com.div.tracker.portfolio.ticker", ticker)
                    intent.putExtra("caller", "Portfolio")
                    startActivityForResult(intent, requestCode)
                }
            return rootView
        }

        /**
         * Pairs with onAttach so the activity stops notifying this fragment.
         */
        override fun onDetach() {
            super.onDetach()
            (activity as PortfolioActivity2).removeFilterListener(this)
            (activity as PortfolioActivity2).removeSortListener(this)
        }


        override fun onOptionsItemSelected(item: MenuItem): Boolean {
            when (item.itemId) {
                // Re-fetches quotes for held tickers, as a swipe does.
                R.id.action_port_refresh -> {

                    refreshQuotes()

                    return true
                }

                R.id.action_show_chart -> {


                    val showChartIntent = Intent(context, PieChartActivity::class.java)

                    // Passes this tab's collection to PieChartActivity under "tc_key".
                    showChartIntent.putExtra("tc_key", tickerCollection)
                    startActivity(showChartIntent)
                }
            }

            return super.onOptionsItemSelected(item)
        }

        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            // Results are ignored until onCreateView has built the adapter.
            if (adapter == null) return

            // TickerResultHandler receives this fragment's code (111) and the incoming code, along
            // with the collection, adapter and presenter it may update.
            TickerResultHandler().handleResult(
                tickerCollection,
                adapter!!,
                totalsListener,
                this.requestCode,
                requestCode,
                resultCode,
                data
            )
        }

        companion object {

            /**
             * Returns a new instance of this fragment for the given section number.
             */
            fun newInstance(tickers: List<Ticker>, filtered: Boolean, sectionNumber: Int): PortfolioFragment {
                val fragment = PortfolioFragment()
                val args = Bundle()
                args.putInt("section_number", sectionNumber)

                args.putParcelable("TickerCollection", TickerCollection(tickers))
                args.putBoolean("IsFiltered", filtered)
                fragment.arguments = args
                return fragment
            }
        }
    }

    /**
     * A pager adapter that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    inner class SectionsPagerAdapter(
        fm: FragmentManager,
        private val groups: List<Group>?,
        tickers: List<Ticker>
    ) : FragmentPagerAdapter(fm) {

        /**
         * All tickers, split by group in init.
         */
        private var tickerLists: List<Ticker> = tickers
        /**
         * One tab per group, fixed at construction.
         */
        private var count: Int = 0
        /**
         * Keyed by group name; the linked map keeps the order in which buildGroupMap inserted the
         * groups.
         */
        private var tickerGroups: LinkedHashMap<String, TickerGroup>

        init {
            // A null group list throws here, inside onCreate's try block.
            count = groups!!.size
            tickerGroups = TickerUtil().buildGroupMap(groups, tickerLists) as LinkedHashMap<String, TickerGroup>
        }

        /**
         * Example: position 0 takes groups[0], finds its TickerGroup by name and creates section
         * 1. A name missing from the map throws on the !!. The outer activity's current filter
         * flag is passed as an argument.
         */
        override fun getItem(position: Int): Fragment {

            val groupName = groups!![position].groupName
            val group = tickerGroups[groupName]

            val portfolioList = group!!.tickerList
            return PortfolioFragment.newInstance(portfolioList, filtered, position + 1)
        }

        override fun getCount(): Int {
            return count
        }

        /**
         * The "SECTIONS n" label applies only to a null group list, which init already rejects.
         */
        override fun getPageTitle(position: Int): CharSequence? {
            return when (groups) {
                null -> "SECTIONS " + (position + 1)
                else -> groups[position].groupName
            }
        }
    }

    companion object

}
