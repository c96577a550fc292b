/*
 * Shows the portfolio as pie charts, one pager tab per ticker group whose holdings add up to a
 * positive value. onCreate reads the ticker collection from the intent and loads stored
 * transactions and groups from DatabaseHelper. It hands the groups and tickers to
 * SectionsPagerAdapter, which builds the group map and the section list once. Each page is a
 * PieChartFragment that gets its group's tickers through its arguments bundle and draws them,
 * unless they span more than one currency. When ads are enabled, an interstitial is loaded in
 * onCreate and shown on a later pause.
 */
package com.talnenix.meldetro.portfolio

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import app.binding.ActivityPortfolioChartBinding
import app.database.DatabaseHelper
import app.dividend3.AppState
import app.portfolio2.PortfolioContract
import app.portfolio2.PortfolioPresenter
import app.portfolio2.PortfolioScreen
import app.portfolio2.TickerAdapter
import app.portfolio3.PieChartStyler
import app.portfolio4.PortfolioSummarizer
import app.util2.MonthNames
import app.util2.Notifier
import app.util2.TickerUtil
import com.talnenix.meldetro.R
import com.talnenix.meldetro.model.Group
import com.talnenix.meldetro.model.Ticker
import com.talnenix.meldetro.model.TickerCollection
import com.talnenix.meldetro.model.TickerGroup
import com.github.mikephil.charting.charts.PieChart
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import portfolio.TransactionsKt.currenciesUpper
import summary.PortfolioSummary
import java.util.ArrayList
import java.util.LinkedHashMap

class PortfolioChartActivity : AppCompatActivity() {
    private lateinit var binding: ActivityPortfolioChartBinding
    private var tag: String = "PortfolioChart"

    private lateinit var viewPager: ViewPager
    /**
     * Set only by the load callback, so it stays null until an ad arrives and goes back to null
     * after a failed load; in both cases onPause shows nothing.
     */
    private var interstitialAd: InterstitialAd? = null

    /**
     * Loading is asynchronous and the result reaches the activity only through the callback, so
     * the user may leave before any ad is stored.
     */
    private fun loadInterstitialAd() {
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(
            this,
            "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    interstitialAd = ad
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    interstitialAd = null
                }
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityPortfolioChartBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)

        val supportActionBar = supportActionBar
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val extras = intent

        // The "tickerlist" extra must be present and must be a TickerCollection, because the
        // non-null cast throws otherwise, before any view setup below runs.
        val tickerCollection = extras.getParcelableExtra<Parcelable>("tickerlist") as TickerCollection
        val db = DatabaseHelper(this)
        val transactions = db.portfolioTransactions
        val tickerList = PortfolioSummarizer(transactions).toTickers(transactions)
        // Gets both the passed-in tickers and the tickers rebuilt from stored transactions, and
        // runs before the pager adapter reads the passed-in list.
        MonthNames.updateTickerGroups(tickerCollection.getTickerList(), tickerList)

        viewPager = findViewById(R.id.container)!!
        val groups = db.groups
        // Without a ticker list no adapter is attached, so the pager and its tabs stay empty.
        if (tickerCollection.getTickerList() != null) {
            viewPager.adapter = SectionsPagerAdapter(supportFragmentManager, groups, tickerCollection.getTickerList())
        }

        val tabLayout = findViewById<TabLayout>(R.id.portofolio_tabs)!!
        tabLayout.tabMode = TabLayout.MODE_SCROLLABLE
        // Tab titles come from SectionsPagerAdapter.getPageTitle, and scrollable mode keeps many
        // group names from being squeezed together.
        tabLayout.setupWithViewPager(viewPager)

        // Interstitial ad
        if (AppState.shouldShowAds()) {
            loadInterstitialAd()
        }
    }

    override fun onPause() {
        super.onPause()
        // Show interstitial when the chart screen loses foreground
        interstitialAd?.show(this)
    }

    /**
     * Works only on its constructor data: sections and count are fixed in init, so later changes
     * to groups or tickers need a new adapter. The tickers parameter holds the Group list, and it
     * must be non-null.
     */
    inner class SectionsPagerAdapter(
        mFragmentManager: FragmentManager,
        private val tickers: List<Group>?,
        private var list: List<Ticker>
    ) :
        FragmentPagerAdapter(mFragmentManager) {

        private val sectionsTag = "SectionsPager"
        private val sections = ArrayList<SectionSummary>()

        private var count: Int
        private var groupMap: LinkedHashMap<String, TickerGroup>

        init {
            val util = TickerUtil()
            // The result is cast to LinkedHashMap, so the order of the sections follows the map's
            // insertion order.
            groupMap = util.buildGroupMap(tickers!!, list) as LinkedHashMap<String, TickerGroup>

            // Build SectionSummary objects, keeping only groups with a positive value

            groupMap.entries.map {
                val key = it.key
                val tickers = it.value.tickerList
                // A null portfolioValue counts as 0.0, and the filter drops it along with zero or
                // negative totals. For example, totals A=1500.0, B=null and C=200.0 give sections
                // [A, C] and a count of 2.
                SectionSummary(
                    key,
                    TickerUtil()
                        .portfolioValue(tickers) ?: 0.0
                )
            }.filter { it.value > 0 }
                .forEach { sections.add(it) }

            count = sections.size
            // With no positive group the pager has no pages, so a toast prompts the user to create
            // a portfolio.
            if (count == 0) {
                Notifier.showShortToast(this@PortfolioChartActivity, getString(R.string.create_portfolio))
            }
        }

        override fun getCount(): Int {
            return count
        }

        override fun getPageTitle(position: Int): CharSequence {
            return sections[position].name
        }

        /**
         * Section names are keys of groupMap, so the lookup finds the group. Section numbers are
         * passed on 1-based, so position 0 becomes 1.
         */
        override fun getItem(position: Int): Fragment {
            val section = sections[position]
            val p = groupMap[section.name]!!
            return PieChartFragment.newInstance(p.tickerList, false, position + 1)
        }
    }

    /**
     * Takes all its input from the arguments set by newInstance; showSummary and setupViews do
     * nothing here.
     */
    class PieChartFragment : Fragment(), PortfolioScreen {
        private var tickerCollection: TickerCollection? = null
        private var sectionNumber = 0
        private var presenter: PortfolioContract? = null
        private lateinit var chartAdapter: TickerAdapter

        private fun setupViews(rootView: View) {

        }


        override fun showSummary(result: PortfolioSummary) {
        }

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View {

            val rootView = inflater.inflate(R.layout.pie_chart, container, false)
            setupViews(rootView)

            // A new presenter is created on each view creation, before either early return below.
            presenter = PortfolioPresenter(this)

            // TickerCollection should have all the tickers (portfolio or filtered)
            tickerCollection = requireArguments().getParcelable("TickerCollection")
            sectionNumber = requireArguments().getInt("section_number")

            // If the arguments hold no collection, the inflated layout is returned with no chart
            // drawn.
            if (tickerCollection == null) {
                return rootView
            }

            // Warn if multiple currencies present
            if (currenciesUpper(
                    tickerCollection!!.tickerList
                ).size > 1
            ) {
                // The snackbar attaches to the activity's pager container. If the fragment has no
                // activity or the view is missing, no warning appears, but the chart is still
                // skipped.
                val p = activity
                val contextView = p?.findViewById<View>(R.id.container)
                if (contextView != null) {
                    val snackbar = Snackbar.make(contextView, R.string.stocks_single_currency, 0)
                        .setBackgroundTint(resources.getColor(R.color.background_color_light))
                        .setTextColor(resources.getColor(R.color.blue2))
                    snackbar.show()
                }
                return rootView
            }

            // Create adapter first
            chartAdapter = TickerAdapter(requireActivity(), tickerCollection!!.getTickerList())

            // Always call onTickersChanged safely
            presenter?.onTickersChanged(tickerCollection!!.getTickerList())

            // Configure pie chart
            val pieChart = rootView.findViewById<PieChart>(R.id.pie_chart)
            if (tickerCollection!!.getTickerList() != null) {
                // The chart is drawn from the same list that was given to the adapter and the
                // presenter, with the portfolio value string as its label.
                val label = getString(R.string.portfolio_value)
                val styler = PieChartStyler(label)
                styler.render(pieChart, this.tickerCollection!!.getTickerList())
            }
            return rootView
        }

        companion object {
            /**
             * The argument keys must match the ones read in onCreateView. The ticker list is
             * wrapped in a TickerCollection so that it can be stored as a Parcelable.
             */
            fun newInstance(
                tickerList: List<Ticker>,
                isFiltered: Boolean,
                sectionNumber: Int
            ): PieChartFragment {
                val fragment = PieChartFragment()
                val args = Bundle()
                args.putInt("section_number", sectionNumber)
                val tl = TickerCollection(tickerList)
                args.putParcelable("TickerCollection", tl)
                args.putBoolean("IsFiltered", isFiltered)
                fragment.arguments = args
                return fragment
            }
        }
    }

    /**
     * name is the group key in groupMap and value is its summed portfolio value, which is always
     * positive once the adapter's filter has run.
     */
    class SectionSummary(val name: String, val value: Double)
}
