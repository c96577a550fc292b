/*
 * Replaces the history tab's flat rows with one total row per year, each optionally followed by
 * indented payment rows. The rows are redrawn when the options menu toggles expansion.
 */
package history

import android.os.Bundle
import android.view.MenuItem
import app.dividend2.DividendUtils
import app.dividend2.YearTotal
import app.dividend3.AppState
import com.talnenix.meldetro.R
import com.talnenix.meldetro.model.History
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Dividend-history tab grouped by year: each year's total, followed by that year's payments while
 * the years are expanded (the pager's expand / collapse actions; the start state is the
 * "pref_expand_annual_history" setting).
 */
class AlternateDividendHistoryFragment : DividendHistoryFragment() {
    /**
     * Read once when the fragment is created; the menu actions change it only for this instance.
     */
    private var expanded = AppState.expandAnnualHistory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so that onOptionsItemSelected receives the expand and collapse actions.
        setHasOptionsMenu(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_expand -> expanded = true
            R.id.action_collapse -> expanded = false
            else -> return super.onOptionsItemSelected(item)
        }
        // Rows are rebuilt from the history already loaded, so toggling needs no new fetch.
        showRows()
        return true
    }

    override fun buildRows(history: List<History>): List<HistoryRow> {
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val rows = ArrayList<HistoryRow>()
        @Suppress("UNCHECKED_CAST")
        val years = DividendUtils.totalsByYear(history) as Map<YearTotal, List<History>>
        // Years appear in whatever order the map from totalsByYear iterates.
        for ((year, payments) in years) {
            rows.add(HistoryRow(year.year.toString(), amount(year.total), ""))
            if (expanded) {
                // Payments are indented with three spaces under their year and carry no change
                // mark.
                payments.forEach { rows.add(HistoryRow("   " + format.format(it.date), amount(it.dividendValue), "")) }
            }
        }
        return rows
    }

    companion object {
        fun newInstance(args: Bundle): AlternateDividendHistoryFragment {
            val fragment = AlternateDividendHistoryFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
