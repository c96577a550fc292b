/*
 * Shows a screen listing the custom dividends stored in DividendPrefs, with an autocomplete field
 * whose suggestions are the ticker symbols from TrackerActivity.tickerCollection. onCreate reads
 * the stored entries through loadCustomDividends, turns each key and value pair into a
 * CustomDividend and gives them to CustomDividendAdapter. Tapping a row shows a toast with that
 * item, and the toolbar's add action opens AddDividendDialog.
 */
package com.talnenix.meldetro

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
import com.talnenix.meldetro.g0.CustomDividend
import com.talnenix.meldetro.pref.DividendPrefs
import java.text.DateFormat
import java.util.Locale

class CustomDividendListActivity : AppCompatActivity() {

    private fun showSelectedItem(
        listView: ListView,
        activity: CustomDividendListActivity,
        view: AdapterView<*>?,
        view1: View?,
        i: Int,
        l: Long
    ) {
        // The cast throws ClassCastException if the adapter's item at position i is not a
        // CustomDividend.
        val item = listView.getItemAtPosition(i) as CustomDividend
        Toast.makeText(activity, "Selected : $item", Toast.LENGTH_LONG).show()
    }

    private fun showAddDialog() {
        val newFragment = AddDividendDialog()
        // The tag names this dialog in the fragment manager, so it can be looked up there later.
        newFragment.show(supportFragmentManager, "CustomDividendDialogFragment")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.custom_dividend_list)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        // The companion field is shared by every instance of this activity, so the latest onCreate
        // overwrites it.
        CustomDividendListActivity.baseContext = this.baseContext
        val items = loadCustomDividends(applicationContext)
        val tc = TrackerActivity.tickerCollection
        val symbols = tc.symbols()

        val adapter = ArrayAdapter(
            this, android.R.layout.simple_dropdown_item_1line, symbols)
        val autoTv = findViewById<AutoCompleteTextView>(R.id.auto)
        autoTv.setAdapter(adapter)
        val lv = findViewById<ListView>(R.id.custom_list)
        lv.setAdapter(CustomDividendAdapter(this, items))
        // Each tap hands the row position i to showSelectedItem, which reads the item back from
        // the same list view.
        lv.setOnItemClickListener { av, v, i, l ->
            showSelectedItem(lv, this, av, v, i, l) }
    }

    override fun onCreateOptionsMenu(m: Menu) : Boolean {
        val m1 = getMenuInflater()
        m1.inflate(R.menu.edit_dividend_menu, m)
        return true
    }

    override fun onOptionsItemSelected(mi: MenuItem) : Boolean {
        // Add returns true to mark the event handled; any other id, such as the Up button, goes to
        // the superclass.
        when (mi.getItemId()) {
            R.id.add -> {
                showAddDialog()
                return true
            }
            else -> {
                return super.onOptionsItemSelected(mi)
            }
        }
    }

    fun loadCustomDividends(ctx: Context) : List<CustomDividend> {
        val prefs = DividendPrefs.loadAll(ctx);

        for (pref in prefs.entries) {
            "entry:" + pref.key + ":" + pref.value;
        }

        // Builds one CustomDividend per preference entry, in the map's iteration order, from the
        // entry's key, the fixed label "Royal" and the entry's value. An empty map gives an empty
        // list. elementAt(i) walks the entries from the start for each index, so 4 entries take
        // 1+2+3+4 = 10 steps.
        val ditems = List<CustomDividend>(prefs.size,
            { i -> CustomDividend(prefs.entries.elementAt(i).key, "Royal",
                prefs.entries.elementAt(i).value) });
        return ditems
    }

companion object {
         private var dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM,
            Locale.getDefault())

        private val TAG = "CustomDividend"
        private var baseContext: Context? = null
    }
}
