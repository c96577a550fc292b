/*
 * Shows the portfolio's tickers with one tab per group, each tab a PortfolioFragment that lists
 * that group's tickers with totals and opens a ticker's dividend details when tapped. onCreate
 * reads the TickerCollection from the intent, loads groups and transactions through
 * DatabaseHelper, and builds SectionsPagerAdapter, whose getItem gives each fragment its group's
 * tickers. Fragments register as filter and sort listeners while their view exists, and the
 * activity's menu actions reach them through toggleFilter and sortBy. The shared filtered flag is
 * loaded from preferences on create, saved on pause and read by each fragment when it builds its
 * list.
 */
package com.talnenix.meldetro.portfolio

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.preference.PreferenceManager
import androidx.viewpager.widget.ViewPager
import com.talnenix.meldetro.PlayStoreLauncher
import com.talnenix.meldetro.R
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
import app.database.DatabaseHelper
import app.dividend3.AppState
import app.dividend3.SortOrder
import app.dividend3.TickerSortUtil
import app.dividend3.YieldComparator
import app.portfolio2.PortfolioContract
import app.portfolio2.PortfolioPresenter
import app.portfolio2.PortfolioScreen
import app.portfolio2.TickerAdapter
import app.portfolio2.TickerResultHandler
import app.portfolio4.PortfolioSummarizer
import summary.PortfolioSummary
import app.util2.QuoteStripper
import format.CurrencyFormatter
import prefs.CurrencyPrefs
import app.util2.MonthNames
import app.util2.TickerUtil
import java.util.Collections

/**
 * This Activity will display all the tickers (or sub set of tickers based on a group) and
 * drills down into the stock details
 * [StockDividendActivity]
 *
 */
class PortfolioActivity1 : AppCompatActivity() {
    /**
     * Tickers from the intent's collection, used to build the tab pager.
     */
    private var tickerList: MutableList<Ticker>? = null
    /**
     * Fragments that currently have a view and want filter changes. They are added in onCreateView
     * and removed in onDestroyView.
     */
    private var filterListeners: MutableList<FilterListener>? = null
    /**
     * Fragments notified by sortBy, registered and removed on the same schedule as
     * filterListeners.
     */
    private var sortListeners: MutableList<SortListener>? = null
    private var pagerAdapter: SectionsPagerAdapter? = null
    /**
     * Current filter state, shared with the fragments. It is loaded in onCreate, flipped by
     * toggleFilter and persisted in onPause.
     */
    private var filtered = false
    private var context: Context? = null
    private var tickerCollection: TickerCollection? = null
    /**
     * Last order chosen from the menu. It is set after all listeners have re-sorted.
     */
    private var sortOrder: SortOrder? = null
    /**
     * Set only once a load succeeds and cleared on failure, so onPause shows an ad only when one
     * is ready.
     */
    private var interstitialAd: InterstitialAd? = null

    /**
     * Opens PaymentActivity with the whole collection from the intent, not only one tab's tickers.
     */
    private fun openPaymentActivity() {
        val intPayment = Intent(this, PaymentActivity::class.java)
        intPayment.putExtra("tickerList", tickerCollection)
        startActivity(intPayment)
        val bundle = Bundle()
        bundle.putString("item_id", "101")
        bundle.putString("item_name", "Dividend Payments")
        bundle.putString("content_type", "button")
    }

    /**
     * Loads asynchronously. The callback fills interstitialAd later, and onPause shows it if it
     * has arrived by then.
     */
    private fun loadInterstitialAd() {
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(
            this,
            "ca-app-pub-0000000000000000/0000000000",
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(loadedAd: InterstitialAd) {
                    Log.d(TAG, "Interstitial ad loaded.")
                    interstitialAd = loadedAd
                }

                override fun onAdFailedToLoad(loadError: LoadAdError) {
                    Log.d(TAG, loadError.message)
                    interstitialAd = null
                }
            },
        )
    }

    /**
     * Writes the flag both to default shared preferences, so it survives a restart, and to
     * AppState for in-process readers.
     */
    private fun saveFilterState() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        val editor = prefs.edit()
        editor.putBoolean("isFiltered", filtered)
        editor.apply()
        AppState.isFiltered = filtered
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The listener lists must exist before fragments attach, which can happen inside
        // super.onCreate when fragments are restored.
        filterListeners = ArrayList<FilterListener>()
        sortListeners = ArrayList<SortListener>()
        super.onCreate(savedInstanceState)
        // The extra must be a TickerCollection. A missing or different extra makes the cast throw.
        val bundle = intent.getParcelableExtra<Parcelable>("tickerlist")
        tickerCollection = bundle as TickerCollection
        setContentView(R.layout.port_activity_main)
        context = this
        // toolbar support
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        tickerList = tickerCollection?.getTickerList()
        val db = DatabaseHelper(this)
        val allTickers = db.portfolioTransactions
        val summary = PortfolioSummarizer(allTickers)
        val summaryTickers = summary.toTickers(allTickers)
        val groups = db.getGroups()
        // Runs before the pager adapter is built, so the group map created in SectionsPagerAdapter
        // sees the tickers after this update.
        MonthNames.updateTickerGroups(tickerList, summaryTickers)
        val viewPager = findViewById<View>(R.id.container) as ViewPager
        // Without a ticker list, no adapter is set and the pager shows no tabs.
        if (tickerList != null) {
            pagerAdapter = SectionsPagerAdapter(supportFragmentManager, groups, tickerList!!)
            viewPager.adapter = pagerAdapter
        }
        val tabLayout = findViewById<View>(R.id.portofolio_tabs) as TabLayout
        // Scrollable mode lets any number of group tabs fit, one tab per group.
        tabLayout.tabMode = TabLayout.MODE_SCROLLABLE
        tabLayout.setupWithViewPager(viewPager)
        // The flag is restored from preferences here and then read by each fragment when it
        // creates its view.
        context?.let { filtered = CurrencyPrefs.loadFiltered(it) }
        if (AppState.shouldShowAds()) {
            loadInterstitialAd()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.port_menu, menu)
        return true
    }

    /**
     * Each handled item returns true to consume the event. The three sort items map to SortOrder
     * values sent to every registered fragment.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.sort -> {
                sortBy(SortOrder.ByName)
                true
            }
            R.id.sortPayDate -> {
                sortBy(SortOrder.ByPayDateDescend)
                true
            }
            R.id.sortYield -> {
                sortBy(SortOrder.ByYield)
                true
            }
            R.id.action_filter -> {
                toggleFilter(item)
                true
            }
            R.id.action_dividends -> {
                openPaymentActivity()
                true
            }
            R.id.rateApp -> {
                val launcher = PlayStoreLauncher()
                launcher.openStoreListing(this)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Fragment listing the tickers of one group together with the portfolio totals.
     */
    class PortfolioFragment : Fragment(), FilterListener, SortListener, PortfolioScreen {
        /**
         * This fragment's own group tickers, unparcelled from its arguments. Sorting mutates this
         * collection's list.
         */
        private var tickerCollection: TickerCollection? = null
        private var adapter: TickerAdapter? = null
        private var listView: ListView? = null
        /**
         * Mirrors the activity's filtered flag so that a re-sort can reapply the "Qty" filter.
         */
        private var filterEnabled = false
        /**
         * Request code for StockDividendActivity. It is passed to TickerResultHandler so results
         * with another code can be told apart.
         */
        private val requestCode = 1110
        private var presenter: PortfolioContract? = null
        private var sectionNumber: Int = 0
        private var totalValueView: TextView? = null
        private var totalCostView: TextView? = null
        private var totalGainView: TextView? = null
        private var totalDivView: TextView? = null
        private var gainChangePercentView: TextView? = null

        private fun bindViews(view: View) {
            totalValueView = view.findTextView(R.id.total_value)
            totalDivView = view.findTextView(R.id.total_div)
            totalCostView = view.findTextView(R.id.total_cost)
            totalGainView = view.findTextView(R.id.total_gain)
            gainChangePercentView = view.findTextView(R.id.gain_change_percent)
        }

        private fun View.findTextView(@IdRes id: Int): TextView? {
            return findViewById(id)
        }

        /**
         * Nothing happens until onCreateView has built the adapter. Otherwise the collection,
         * adapter, presenter and both request codes go to TickerResultHandler.
         */
        @Deprecated("Deprecated in Java")
        override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
            val currentAdapter = adapter ?: return
            TickerResultHandler().handleResult(
                tickerCollection,
                currentAdapter,
                presenter,
                this.requestCode,
                requestCode,
                resultCode,
                intent,
            )
        }

        /**
         * Sorts the collection's list in place for each order and then refreshes the adapter.
         * ByName and any other value not listed fall to natural ordering.
         */
        override fun onSortChanged(sortBy: SortOrder) {
            when (sortBy) {
                SortOrder.ByYield -> {
                    // The reversed YieldComparator puts the highest yield first.
                    val yieldDescend = Collections.reverseOrder(YieldComparator())
                    Collections.sort(tickerCollection!!.tickerList, yieldDescend)
                }
                SortOrder.ByPayDateDescend -> {
                    TickerSortUtil.sortByPayDate(tickerCollection!!.tickerList)
                }
                SortOrder.None -> {
                    // This branch replaces the collection's list with the result of sortById
                    // instead of sorting in place.
                    tickerCollection!!.tickerList = TickerUtil().sortById(tickerCollection!!.tickerList) as List<Ticker>
                }
                else -> Collections.sort(tickerCollection!!.tickerList)
            }
            // Sorting changes the underlying list, so the "Qty" filter is applied again to keep
            // the shown rows filtered.
            if (filterEnabled) {
                adapter!!.applyFilter("Qty")
            }
            adapter!!.notifyDataSetChanged()
        }

        /**
         * Passing "Qty" filters the adapter and passing an empty string clears the filter. The
         * flag is kept for later re-sorts.
         */
        override fun onFilterChanged(filtered: Boolean) {
            Log.d(TAG, buildString {
                append("onFilterSelected: ")
                append(filtered)
                append(" : ")
                append(sectionNumber)
            })
            filterEnabled = filtered
            // A fragment whose view has not yet built the adapter only records the flag here.
            adapter?.applyFilter(if (filtered) "Qty" else "")
        }

        /**
         * Presenter callback that fills the totals header. Gain and price-return text colours come
         * from QuoteStripper.yieldColor applied to their own values.
         */
        override fun showSummary(result: PortfolioSummary) {
            totalValueView?.text = CurrencyFormatter.format(result.currentValue)
            totalCostView?.text = CurrencyFormatter.format(result.cost)
            totalGainView?.text = CurrencyFormatter.format(result.netValue)
            totalDivView?.text = CurrencyFormatter.format(result.dividendTotal)
            gainChangePercentView?.text = CurrencyFormatter.percent(result.priceReturnPct)
            totalGainView?.setTextColor(QuoteStripper.yieldColor(result.netValue))
            gainChangePercentView?.setTextColor(QuoteStripper.yieldColor(result.priceReturnPct))
        }

        /**
         * Builds the list for this tab and registers with the host. The cast means this fragment
         * works only inside PortfolioActivity1.
         */
        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {
            val rootView = inflater.inflate(R.layout.fragment_portfolio_main1, container, false)
            bindViews(rootView)
            (activity as PortfolioActivity1).addFilterListener(this)
            (activity as PortfolioActivity1).addSortListener(this)
            // Created before the arguments are read. It receives onTickersChanged below, and the
            // summary comes back through showSummary.
            presenter = PortfolioPresenter(this)

            tickerCollection = requireArguments().getParcelable<Parcelable>(BUNDLE_TICKER_COLLECTION) as TickerCollection
            sectionNumber = requireArguments().getInt(BUNDLE_SECTION_NUMBER)
            val parentActivity = activity
            // The starting filter state is read from the host activity's current flag.
            val isFilter = (parentActivity as PortfolioActivity1).filtered
            // With no collection, the view is returned with no adapter, and list clicks and
            // results do nothing.
            val collection = tickerCollection ?: return rootView
            val tl = collection.getTickerList()
            // page position & filter
            adapter = TickerAdapter(requireActivity(), tl)
            filterEnabled = isFilter
            // The initial filter goes through the adapter's Filter directly. Later changes use
            // applyFilter.
            adapter?.let { pos ->
                if (isFilter) {
                    pos.filter?.filter("Qty")
                }
            }
            listView = rootView.findViewById<View>(R.id.frag_list_view) as ListView
            listView?.adapter = adapter
            // Starts the totals calculation for this group's tickers so that showSummary fills the
            // header.
            presenter?.onTickersChanged(collection.getTickerList())
            // The tapped ticker comes from the adapter's tickers, not from the collection. The
            // result returns to onActivityResult with the code 1110.
            listView?.onItemClickListener =
                AdapterView.OnItemClickListener { _, _, position, _ ->
                    val t = adapter!!.tickers[position]
                    val sdIntent = Intent(context, StockDividendActivity::class.java)
                    sdIntent.putExtra("com.div.tracker.portfolio.ticker", t)
                    sdIntent.putExtra("caller", "Portfolio")
                    startActivityForResult(sdIntent, requestCode)
                }
            return rootView
        }

        override fun onStart() {
            super.onStart()
        }

        /**
         * Unregisters from the host so that views destroyed while paging are no longer sorted or
         * filtered.
         */
        override fun onDestroyView() {
            super.onDestroyView()
            (activity as PortfolioActivity1).removeFilterListener(this)
            (activity as PortfolioActivity1).removeSortListener(this)
        }

        companion object {
            /**
             * The fragment argument representing the section number for a fragment.
             */
            private val BUNDLE_SECTION_NUMBER = "section_number"
            private val BUNDLE_IS_FILTERED = "IsFiltered"
            private val BUNDLE_TICKER_COLLECTION = "TickerCollection"

            /**
             * Returns a new instance of this fragment for the given section
             * number.
             */
            fun newInstance(
                tl: MutableList<Ticker>,
                isFiltered: Boolean,
                sectionNumber: Int
            ): PortfolioFragment {
                val fragment = PortfolioFragment()
                val args = Bundle()
                args.putInt(BUNDLE_SECTION_NUMBER, sectionNumber)
                val tc = TickerCollection(tl)
                args.putParcelable(BUNDLE_TICKER_COLLECTION, tc)
                args.putBoolean(BUNDLE_IS_FILTERED, isFiltered)
                fragment.arguments = args
                return fragment
            }
        }
    }

    /**
     * Saves the filter first. If an interstitial has loaded, it is shown each time the activity
     * pauses.
     */
    public override fun onPause() {
        super.onPause()
        saveFilterState()
        interstitialAd?.show(this)
    }

    /**
     * The icon is chosen from the old value before the flip. Turning the filter on shows the
     * "remove" icon and turning it off shows the plain one, matching onPrepareOptionsMenu.
     */
    fun toggleFilter(item: MenuItem) {
        item.setIcon(
            if (filtered) {
                R.drawable.ic_filter_outline_white_24dp
            } else {
                R.drawable.ic_filter_remove_outline_white_24dp
            },
        )
        filtered = !filtered
        Log.d(TAG, "filter listeners size:${filterListeners!!.size}")
        filterListeners!!.forEach { listener -> listener.onFilterChanged(filtered) }
    }

    /**
     * These four methods lock on the activity instance while changing the listener lists.
     */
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

    /**
     * Every fragment with a live view re-sorts its own group. The order is stored only after all
     * of them are done.
     */
    private fun sortBy(sortBy: SortOrder) {
        sortListeners!!.forEach { listener -> listener.onSortChanged(sortBy) }
        sortOrder = sortBy
    }

    // section tab fragment
    inner class SectionsPagerAdapter(
        private var fragmentManager: FragmentManager,
        private val groupList: MutableList<Group>?,
        private var tickerLists: MutableList<Ticker>
    ) : FragmentPagerAdapter(fragmentManager) {
        // <'tabs names' , 'ticker collection'>
        // sort current collection of ticker into maps per category
        private var count: Int = groupList!!.size
        /**
         * Maps each group name to its TickerGroup. getItem looks up entries by name, so every
         * group in groupList needs an entry.
         */
        private var groupMap: LinkedHashMap<String?, TickerGroup> =
            TickerUtil().buildGroupMap(groupList, tickerLists) as LinkedHashMap<String?, TickerGroup>

        // section map : <'section 1' , [ticker 1, ticker 2]>, <'section 2' , [ticker 3, ticker 4]>
        override fun getItem(position: Int): Fragment {
            // see groupMap clas attribute
            val groups = groupList!![position]
            val safeKey = groups.getGroupName()
            // The !! throws if buildGroupMap made no entry for this group's name.
            val tickerGroup = groupMap[safeKey]!!
            val tlGroup = tickerGroup.getTickerList()
            return PortfolioFragment.newInstance(
                tlGroup,
                filtered,
                position + 1,
            )
        }

        override fun getCount(): Int {
            return count
        }

        /**
         * Uses the group name as the tab title. The numbered fallback applies only when there is
         * no group list.
         */
        override fun getPageTitle(position: Int): CharSequence? {
            return if (groupList != null) {
                groupList[position].getGroupName()
            } else {
                "SECTIONS ${position + 1}"
            }
        }
    }

    /**
     * Implemented by PortfolioFragment. toggleFilter calls it with the new filter state.
     */
    interface FilterListener {
        fun onFilterChanged(filtered: Boolean)
    }

    /**
     * Implemented by PortfolioFragment. sortBy calls it with the chosen order.
     */
    interface SortListener {
        fun onSortChanged(order: SortOrder)
    }

    /**
     * Keeps the filter icon in step with the filtered flag whenever the menu is shown, including
     * after a restart restored the flag.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val filter = menu.findItem(R.id.action_filter)
        if (filter != null) {
            filter.setIcon(
                if (filtered) {
                    R.drawable.ic_filter_remove_outline_white_24dp
                } else {
                    R.drawable.ic_filter_outline_white_24dp
                },
            )
        }
        return super.onPrepareOptionsMenu(menu)
    }

    companion object {
        private val TAG = "PortfolioActivity1"
    }
}
