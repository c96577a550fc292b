/*
 * Shows payment charts for a ticker collection in a tabbed pager. onCreate reads the "tickerList"
 * extra, which may be null and is passed to ChartPagerAdapter unchanged, along with the number of
 * tabs the layout declares. Tabs and pages stay in step both ways: swiping updates the selected
 * tab, and selecting a tab moves the pager. Each creation also logs an analytics event.
 */
package com.talnenix.meldetro.portfolio.payment

import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import app.payment.ChartPagerAdapter
import com.talnenix.meldetro.R
import com.talnenix.meldetro.model.TickerCollection
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics

class PaymentActivity : AppCompatActivity() {
    companion object{
        private val tag = PaymentActivity::class.java.simpleName
    }

    private lateinit var tabLayout: TabLayout
    private lateinit var analytics: FirebaseAnalytics


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.port_pay_tabs)

        val extras = intent
        var tickerCollection = extras.getParcelableExtra<Parcelable>("tickerList") as TickerCollection?

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar) )
        val supportActionBar = supportActionBar
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Now big mess with tabs
        tabLayout = findViewById<View>(R.id.tab_layout) as TabLayout
        tabLayout.tabGravity = TabLayout.GRAVITY_FILL
        val pager = findViewById<ViewPager>(R.id.pager)!!
        // tabCount is read once here, from the tabs the inflated layout already holds.
        val adapter = ChartPagerAdapter(applicationContext, supportFragmentManager, tabLayout.tabCount,tickerCollection)
        pager.adapter = adapter
        pager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        // Without this listener, tapping a tab would change only the tab, not the page shown.
        tabLayout.addOnTabSelectedListener(ViewPagerTabListener(pager))

        // OBtai an instahFirebaseAnalytics
        analytics = FirebaseAnalytics.getInstance(this)
        val bundle = Bundle()
        // The item category is the class's simple name, the same value as tag.
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, PaymentActivity::class.java.simpleName)
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        val id = item.itemId

        //noinspection SimplifiableIfStatement
        return if (id == R.id.action_settings) {
            // Settings is consumed with no action; any other item, including Home/Up, goes to the
            // superclass.
            true
        } else super.onOptionsItemSelected(item)

    }
    /**
     * Only selection moves the pager; reselecting or unselecting a tab leaves it where it is.
     */
    class ViewPagerTabListener(private val pager: ViewPager): TabLayout.OnTabSelectedListener{
        override fun onTabReselected(tab: TabLayout.Tab) {
        }

        override fun onTabSelected(tab: TabLayout.Tab) {
            pager.currentItem = tab.position
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {

        }
    }
}
