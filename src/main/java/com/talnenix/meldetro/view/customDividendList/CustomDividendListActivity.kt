/*
 * Shows the stored custom dividends in a list and offers an autocomplete field that suggests
 * symbols from the shared ticker collection. onCreate loads the dividends from CurrencyPrefs and
 * binds both adapters. Tapping a list row shows a toast describing that row. The "add" menu item
 * opens a ConfirmDialogFragment.
 */
package com.talnenix.meldetro.view.customDividendList

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.ListView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import app.dividend.dialog.ConfirmDialogFragment
import app.dividend.dialog.CustomDividendAdapter
import prefs.CurrencyPrefs

import com.talnenix.meldetro.R
import com.talnenix.meldetro.model.CustomDividend
import com.talnenix.meldetro.view.TrackerActivity

import java.text.DateFormat
import java.util.Locale

class CustomDividendListActivity : AppCompatActivity() {
    
    private fun showAddDividendDialog() {
        val fragment = ConfirmDialogFragment()
        fragment.show(supportFragmentManager, "CustomDividendDialogFragment")
    }

    /**
     * Builds one CustomDividend for each stored entry, with the key as the symbol and the value
     * converted with toFloat(). For example, an entry with key "ABC" and value 1.5 becomes
     * CustomDividend("ABC", "Royal", 1.5f). The list order follows the map's iteration order.
     */
    fun loadCustomDividends(ctx: Context): List<CustomDividend> {
        val divs = CurrencyPrefs.readAll(ctx)
        for ((key, value) in divs.entries) {
            "entry:${key}:${value}"
        }

        // The list is presized to the entry count, so an empty store returns an empty list.
        val result = ArrayList<CustomDividend>(divs.size)
        for ((symbol, value) in divs.entries) {
            result.add(CustomDividend(symbol, "Royal", value.toFloat()))
        }
        return result
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.custom_dividend_list)
        val myToolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(myToolbar)

        appContext = this.baseContext

        // The preferences are read through the application context rather than the activity.
        val ctx = applicationContext
        val DIVIDENTS = loadCustomDividends(ctx)

        val tickers = TrackerActivity.tickerCollection
        // Suggestions come from tickers.symbolArray, so the field only proposes symbols that the
        // shared collection already holds.
        val adapter =
            ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, tickers.symbolArray)

        val acTextView = findViewById<View>(R.id.auto) as AutoCompleteTextView
        acTextView.setAdapter(adapter)

        val divListView = findViewById<View>(R.id.custom_list) as ListView
        divListView.setAdapter(CustomDividendAdapter(this, DIVIDENTS))
        // The click handler lives in the companion object, which has no activity instance, so the
        // activity is passed to it explicitly for the toast.
        val activity = this
        divListView.setOnItemClickListener(
            AdapterView.OnItemClickListener { parent: AdapterView<*>?, view: View?, index: Int, id: Long ->
                onDividendItemClick(
                    divListView,
                    activity,
                    parent,
                    view,
                    index,
                    id
                )
            })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.edit_dividend_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // Only the add item is handled here; any other item falls through to the superclass.
        if (id == R.id.add) {
            showAddDividendDialog()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        private val TAG: String = "CustomDividend"
        private val dateFormat: DateFormat =
            DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault())

        /**
         * Assigned in onCreate; reading it before then throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var appContext: Context

        private fun onDividendItemClick(
            divListView: ListView,
            activity: CustomDividendListActivity,
            parent: AdapterView<*>?,
            view: View?,
            index: Int,
            id: Long,
        ) {
            // The row's adapter item is cast to CustomDividend, and its toString() becomes the
            // toast text.
            val item = divListView.getItemAtPosition(index) as CustomDividend
            val message = "Selected : $item"
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
        }
    }
}
