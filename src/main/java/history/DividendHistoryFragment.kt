/*
 * Shows a ticker's dividend history as a RecyclerView of two-line rows. onViewCreated reads the
 * symbol from the arguments and starts a DividendFetcher. Its onResult callback stores the dated
 * entries newest first, and showRows turns them into HistoryRow objects through the overridable
 * buildRows, which a subclass can replace to group rows differently. The rows list is shared with
 * the adapter, so it is cleared and refilled in place rather than replaced.
 */
package history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dividend2.DividendFetcher
import app.util2.Notifier
import app.util2.TickerBundleMapper
import com.talnenix.meldetro.model.History
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Dividend-history tab of a ticker's pager: the symbol's dividend payments, newest first, loaded
 * through DividendFetcher (cache, else the history page); rising and falling payments are marked.
 */
open class DividendHistoryFragment : Fragment(), DividendFetcher.FetcherCallback {
    /**
     * The same instance the adapter holds; assigning a new list would leave the adapter showing
     * the old one.
     */
    protected val rows = ArrayList<HistoryRow>()
    protected var history: List<History> = emptyList()
    /**
     * Cleared in onDestroyView, so a late fetch result skips notifying a view that no longer
     * exists.
     */
    private var recyclerView: RecyclerView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = RecyclerView(requireContext())
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = HistoryRowAdapter(rows)
        recyclerView = list
        return list
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = arguments ?: return
        val symbol = TickerBundleMapper.fromBundle(args).symbol
        // Without a symbol nothing is fetched and the list stays empty.
        if (symbol.isNullOrEmpty()) return
        DividendFetcher(symbol, requireContext().applicationContext, this).fetch()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        recyclerView = null
    }

    override fun onResult(historyList: List<History>?, tag: String?) {
        // Entries without a date are dropped here, which lets buildRows format every date without
        // a null check.
        history = (historyList ?: emptyList()).filter { it.date != null }.sortedByDescending { it.date }
        showRows()
    }

    override fun onError(message: String?) {
        val activity = activity ?: return
        Notifier.showShortToast(activity, message)
    }

    /** Rebuilds the rows from the loaded history and shows them. */
    protected fun showRows() {
        rows.clear()
        rows.addAll(buildRows(history))
        // With no view the rows are still rebuilt, and a later onCreateView hands the new adapter
        // this same list.
        recyclerView?.adapter?.notifyDataSetChanged()
    }

    protected open fun buildRows(history: List<History>): List<HistoryRow> {
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        return history.map { HistoryRow(format.format(it.date), amount(it.dividendValue), mark(it)) }
    }

    /**
     * Four decimals in the default locale: 0.5 gives "0.5000".
     */
    protected fun amount(value: Double): String = String.format(Locale.getDefault(), "%.4f", value)

    private fun mark(it: History): String = when {
        // A fall is checked first, so an entry flagged both ways shows the down mark.
        it.isChangeDown -> "\u25BC"
        it.isChangeUp -> "\u25B2"
        else -> ""
    }

    /** One shown line: a date (or year), an amount and a change mark. */
    class HistoryRow(val label: String, val amount: String, val mark: String)

    class HistoryRowAdapter(private val rows: List<HistoryRow>) : RecyclerView.Adapter<HistoryRowAdapter.Holder>() {
        class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val label: TextView = view.findViewById<TextView>(android.R.id.text1)!!
            val amount: TextView = view.findViewById<TextView>(android.R.id.text2)!!
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val row = rows[position]
            holder.label.text = row.label
            // A non-empty mark is appended after a space in the second text line.
            holder.amount.text = if (row.mark.isEmpty()) row.amount else row.amount + " " + row.mark
        }

        override fun getItemCount(): Int = rows.size
    }

    companion object {
        fun newInstance(args: Bundle): DividendHistoryFragment {
            val fragment = DividendHistoryFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
