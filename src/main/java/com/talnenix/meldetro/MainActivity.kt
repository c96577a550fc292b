/*
 * Hosts the main screen: a bottom-navigation nav host whose first child fragment is the ticker
 * list, fed by quote and upcoming-dividend fetches. Quotes start in fetchSymbols, go out through
 * fetchQuotes and ChartRequest, and return in onResult, which applies dividends, may sort, and
 * redraws. Dividend pages return in onImages, and presenter callbacks redraw directly. Each
 * successful path merges into the shared TrackerActivity.tickerCollection and ends in
 * updateTickerList, which rebuilds the group map from database groups and clears the collection's
 * dirty flag. onCreate must run first, since navHostFragment, groupStore, prefs and presenter are
 * set there.
 */
package com.talnenix.meldetro

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import androidx.preference.PreferenceManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.binding.ActivityMain2Binding
import app.database.DatabaseHelper
import app.investment.FinanceUtils
import app.network2.ChartRequest
import app.network2.ImagesCallback
import app.network2.JsoupImagesTask
import app.ui.TrackerPresenter
import app.ui.TrackerView
import app.util2.Notifier
import app.util2.TickerBundleMapper
import app.util2.TickerUtil
import app.dividend3.SortOrder
import app.dividend3.TickerSorter
import com.talnenix.meldetro.model.Ticker
import com.talnenix.meldetro.model.TickerGroup
import com.talnenix.meldetro.view.TickerDetailActivityKt
import com.talnenix.meldetro.view.TrackerActivity
import com.talnenix.meldetro.view.fragments.DetailFragmentPager
import com.talnenix.meldetro.view.fragments.TickerListFragment
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.material.bottomnavigation.BottomNavigationView
import device.TabletChecker
import prefs.CurrencyPrefs
import symbols.SymbolNormalizer
import app.ticker.ui.OnTickerSelectedListener
import app.ticker.ui.GroupMoveDialog
import app.util2.GroupMembership
import com.talnenix.meldetro.model.RowItem

/**
 * Activity for main screen.
 */
class MainActivity : AppCompatActivity(), TrackerView, OnTickerSelectedListener, ImagesCallback,
    ChartRequest.StringResultListener, GroupMoveDialog.MoveListener {
    private lateinit var binding: ActivityMain2Binding
    /**
     * Set in onCreate; later code dereferences it with !!, so those calls need onCreate to have
     * run.
     */
    private var groupStore: DatabaseHelper? = null
    private lateinit var presenter: TrackerPresenter
    private lateinit var prefs: SharedPreferences
    private lateinit var navHostFragment: NavHostFragment
    private val tag: String = "MainTracker"
    private val packageName = "com.example.meldetro"
    private val refreshCode = 12
    private val dividendsUrl = "http://www.morningstar.com.au/Stocks/UpcomingDividends"
    private val defaultTab = 1
    private val secondaryTab = 3
    private val detailRequestCode = 5
    private val shortcutId = "trackerShortcut"
    private val prefsName = "signRepSettings"
    /**
     * Starts as None, then comes from preferences in onCreate and from sortAndRefresh; onResult
     * reads it to decide whether to sort.
     */
    private var sortOrder = SortOrder.None
    private val tickerFetcher = SymbolNormalizer()
    val tickerStore: DatabaseHelper?
        get() = groupStore

    fun getSortOrder(): SortOrder {
        return sortOrder
    }

    /**
     * The message is the fixed prefix plus the error text; a null error shows only the prefix.
     */
    override fun onError(error: String?) {
        val s = "An error occurred:" + (error ?: "")
        Notifier.showShortToast(this, s)
        // The list is the nav host's child, so the spinner is stopped there; an instance already
        // replaced (night mode recreates the activity) has no attached nav host.
        val fragment =
            navHostFragment.takeIf { it.isAdded }?.childFragmentManager?.fragments?.firstOrNull() as? TickerListFragment
        fragment?.swipeRefreshLayout?.isRefreshing = false
    }

    override fun onTickerLoaded(ticker: Ticker) {
        updateTickerList(TrackerActivity.tickerCollection.tickerList)
    }

    /**
     * Forwards the exception's message, which may itself be null and then yields the bare prefix.
     */
    override fun onError(e: Exception) {
        onError(e.message)
    }

    /**
     * The fetched map is merged into the shared collection first, so the redraw sees the new
     * dividend data.
     */
    override fun onImages(map: MutableMap<String, String>?) {
        TrackerActivity.applyUpcomingDividends(map)
        updateTickerList(TrackerActivity.tickerCollection.tickerList)
    }

    override fun showQuoteData(message: String) {
        updateTickerList(TrackerActivity.tickerCollection.tickerList)
    }

    /**
     * A new task is built for each call.
     */
    fun refreshDividends() {
        val dividendFetchTask = JsoupImagesTask(this)
        try {
            // The fetch starts only if isNetworkAvailable reports true; exceptions from the check
            // or from starting the fetch are swallowed.
            val isOnline: Boolean = dividendFetchTask.isNetworkAvailable(this)
            if (isOnline) {
                dividendFetchTask.execute(dividendsUrl)
            }
        } catch (e: Exception) {
            // Fetch failures are ignored
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMain2Binding.inflate(layoutInflater)
        setContentView(binding.root)
        val navView: BottomNavigationView = binding.navView
        // The cast throws if the layout has no NavHostFragment under this ID.
        navHostFragment = supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        val navController = navHostFragment.navController
        // Each menu ID is passed as a top level destination.
        val appBarConfiguration = AppBarConfiguration.Builder(
            setOf(
                R.id.navigation_home, R.id.navigation_list,
                R.id.navigation_dashboard
            )
        )
            .setOpenableLayout(null)
            .setFallbackOnNavigateUpListener { false }
            .build()
        groupStore = DatabaseHelper(this)
        // This named file is kept in prefs, but the sort order below is read from the default
        // preferences instead.
        prefs = baseContext.getSharedPreferences(prefsName, 0)
        loadSortPreference()
        presenter = TrackerPresenter(this)
        // Sets the process-wide default, so every activity of the app is forced into night mode.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration)
        NavigationUI.setupWithNavController(navView, navController)
        MobileAds.initialize(this) { status ->
            onAdsInitialized(
                this,
                status
            )
        }
    }

    private fun onAdsInitialized(
        mainActivity: MainActivity,
        status: InitializationStatus
    ) {
        val logTag = mainActivity.tag
    }

    private fun loadSortPreference() {
        val sp = PreferenceManager.getDefaultSharedPreferences(this)
        // The stored int is an index into SortOrder.values(): 0, the default, picks the first
        // constant, 2 the third; a stored value outside the range throws.
        val sort = sp.getInt("listSort", 0)
        sortOrder = SortOrder.values()[sort]
    }

    private fun fetchQuotes(companyList: String?) {
        // A null list becomes an empty string before the request URL is built.
        val list = tickerFetcher.buildUrl(companyList ?: "")
        val cr =
            ChartRequest(this.applicationContext, this)
        // The response arrives in onResult, because this activity is the listener given to
        // ChartRequest.
        cr.request(list)
    }

    /**
     * True both when the fragment is absent and when it exists but is not attached.
     */
    private fun isNotAdded(fragment: Fragment?): Boolean {
        return fragment == null || !fragment.isAdded
    }

    /**
     * Single pane, with no attached detail pager, launches the detail activity; two pane shows the
     * ticker in the pager.
     */
    override fun onTickerChanged(ticker: Ticker?) {
        val pager =
            supportFragmentManager.findFragmentById(R.id.contactview_fragment) as DetailFragmentPager?
        if (isNotAdded(pager)) {
            val intent = Intent(this, TickerDetailActivityKt::class.java)
            // The !! means a null ticker throws on this path, while the pager path passes it
            // through as is.
            val quotesBundle: Bundle = TickerBundleMapper.toBundle(ticker!!)
            intent.putExtras(quotesBundle)
            startActivityForResult(intent, detailRequestCode)
        } else {
            pager!!.showTicker(ticker)
        }
    }

    override fun onResult(result: String?, searchTxt: String?) {
        // A null response is dropped with no redraw.
        if (result == null) return
        val isTablet: Boolean = TabletChecker().isTablet(this)
        val currencies = CurrencyPrefs.readAll(this)
        // Dividends are written into the shared ticker list in place, using saved currencies and
        // the tablet flag.
        tickerFetcher.applyDividends(
            result,
            currencies,
            TrackerActivity.tickerCollection.tickerList,
            isTablet
        )
        // Only these five orders re-sort; None or any other order just redraws the current order.
        when (sortOrder) {
            SortOrder.ByName, SortOrder.ByYield, SortOrder.ByPayDateDescend, SortOrder.ByExDividendDate, SortOrder.ByPercentChange -> sortAndRefresh(
                sortOrder
            )

            else -> {
                updateTickerList(TrackerActivity.tickerCollection.tickerList)
            }
        }
    }

    /**
     * A sort failure is shown as a toast, yet the list is still redrawn in whatever order the
     * sorter left.
     */
    private fun sortAndRefresh(sortOrder: SortOrder) {
        try {
            val sorter = TickerSorter()
            sorter.sortCollection(sortOrder, TrackerActivity.tickerCollection)
        } catch (e: Exception) {
            showToast(e.message)
        }
        updateTickerList(TrackerActivity.tickerCollection.tickerList)
        // The parameter shadows the field, so this qualified write stores the order just applied.
        this.sortOrder = sortOrder
    }

    // The list's "move to group" dialog reports here, as it does to TrackerActivity: a ticker
    // already in the chosen group is refused; otherwise its link moves and the list reloads.
    override fun moveTickerToGroup(n: Int, ticker: Ticker) {
        // Checked against the shared in-memory list, not the database, before any write.
        if (GroupMembership(TrackerActivity.tickerCollection.tickerList).containsTickerInGroup(n, ticker)) {
            showToast(String.format(getString(R.string.symbol_in_list), ticker.name))
        } else if (groupStore!!.changeTickerGroup(RowItem(ticker.groupID, ticker.getID(), n)) > 0) {
            (navHostFragment.childFragmentManager.fragments.firstOrNull() as? TickerListFragment)?.reloadTickers()
        }
    }

    /**
     * Uses a long toast, unlike onError's short one.
     */
    fun showToast(msg: String?) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
    }

    private fun updateTickerList(tickerList: List<Ticker>?) {
        val navHostFragment = this.navHostFragment
        // Takes the first child fragment of the nav host; when another tab is shown, or this
        // instance was replaced, there is no list to update.
        val contactListFragment = navHostFragment.takeIf { it.isAdded }
            ?.childFragmentManager
            ?.fragments?.firstOrNull() as? TickerListFragment ?: return
        // Throws if called before onCreate has set the store.
        val dbHelper = groupStore!!
        val groupList = dbHelper.groups
        val builder = TickerUtil()
        // The tickerList parameter is ignored; the map is always built from
        // TrackerActivity.tickerCollection.tickerList.
        @Suppress("UNCHECKED_CAST")
        val groupMap = builder.buildGroupMap(groupList, TrackerActivity.tickerCollection.tickerList) as LinkedHashMap<String, TickerGroup>
        // With no adapter yet, the map is not pushed, but the spinner is still hidden and the
        // dirty flag cleared.
        if (contactListFragment.adapter != null) {
            contactListFragment.adapter!!.setGroupMap(groupMap)
            contactListFragment.setTickerGroups(groupMap)
            contactListFragment.adapter!!.notifyDataSetChanged()
        }
        if (contactListFragment.swipeRefreshLayout != null) {
            // runOnUiThread runs the block at once on the main thread and posts it otherwise.
            this.runOnUiThread { hideRefreshing(contactListFragment) }
        }
        // Cleared on every call that reaches here, whether or not the adapter received the new
        // map.
        TrackerActivity.tickerCollection.setDirty(false)
    }

    private fun hideRefreshing(contactListFragment: TickerListFragment) {
        contactListFragment.swipeRefreshLayout?.isRefreshing = false
    }

    private fun showRefreshing(refreshLayout: SwipeRefreshLayout) {
        // Posting queues the change on the view's message queue instead of setting it at once.
        refreshLayout.post { setRefreshingTrue(refreshLayout) }
    }

    private fun setRefreshingTrue(refreshLayout: SwipeRefreshLayout) {
        refreshLayout.isRefreshing = true
    }

    /**
     * Online: spinner on, then fetch, and the spinner stops later in updateTickerList or onError.
     * Offline or on any exception: a long toast, and the spinner is turned off here.
     */
    fun fetchSymbols(symbols: String, contactListFragment: TickerListFragment) {
        try {
            if (FinanceUtils.isNetworkAvailable(this)) {
                val refreshLayout1 = contactListFragment.swipeRefreshLayout
                refreshLayout1?.let { showRefreshing(it) }
                fetchQuotes(symbols)
            } else {
                Notifier.showLongToast(this, getString(R.string.network_connection_is_not_available))
                contactListFragment.swipeRefreshLayout?.isRefreshing = false
            }
        } catch (e: Exception) {
            // The exception's string form is appended to the localized error prefix.
            Toast.makeText(this, getString(R.string.error_) + e, Toast.LENGTH_LONG).show()
            contactListFragment.swipeRefreshLayout?.isRefreshing = false
        }
    }
}
