/*
 * Reads a Portfolio parcel from the launching intent and shows it in a two-tab pager: the first
 * tab is future dividends and the second is past dividends. The portfolio and the tab count go to
 * PaymentPagerAdapter, so the pages follow the tabs added before it is built. A listener on each
 * side keeps the tabs and pages in step. After the wiring, a select-content analytics event tagged
 * with the activity name is logged.
 */
package com.talnenix.meldetro.portfolio

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.talnenix.meldetro.R
import com.talnenix.meldetro.g0.Portfolio
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Shows future and past dividend payments in two tabs.
 */
class PaymentActivity : AppCompatActivity() {

    private var firebaseAnalytics: FirebaseAnalytics? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.port_pay_tabs)
        val intent = intent
        // The launcher must use the key "tickerList"; if the extra is missing, portfolio is null
        // and is still passed to the adapter.
        val portfolio = intent.getParcelableExtra<Portfolio>("tickerList")
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val tabLayout = findViewById<View>(R.id.tab_layout) as TabLayout
        val futureDividends = resources.getString(R.string.future_dividends)
        val paidDividends = resources.getString(R.string.past_dividends)
        tabLayout.addTab(tabLayout.newTab().setText(futureDividends))
        tabLayout.addTab(tabLayout.newTab().setText(paidDividends))
        tabLayout.tabGravity = TabLayout.GRAVITY_FILL

        val viewPager = findViewById<ViewPager>(R.id.pager)
        // tabCount is 2 because two tabs were added above, so adding or removing a tab before this
        // line changes the number of pages.
        val pagerAdapter = PaymentPagerAdapter(applicationContext, supportFragmentManager, tabLayout.tabCount,
                portfolio)
        viewPager.adapter = pagerAdapter
        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        // Together with the pager listener above, this syncs both ways: tab position 0 or 1
        // selects the page with the same index.
        tabLayout.setOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                viewPager.currentItem = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "PaymentActivity")
        firebaseAnalytics!!.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
    }

    companion object {
        private val logTag = "PaymentActivity"
    }
}
