package app.portfolio2

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import app.util2.QuoteStripper
import format.CurrencyFormatter
import format.CurrencyFormatter2
import com.talnenix.meldetro.R
import com.talnenix.meldetro.model.Ticker
import portfolio.TickerSummary

/**
 * Lists tickers with value and gain per row; filtering replaces the tickers list that every count
 * and row lookup reads.
 */
class PortfolioAdapter(private val activity: Activity, collection: List<Ticker>) : BaseAdapter(),
    Filterable {
    private val tag = "PortfolioAdapter"
    /**
     * Created lazily by getFilter and reused, so its snapshot is the tickers list as it was at
     * first use.
     */
    private var filter: PortfolioFilter? = null  // note! can be only one filter for the entire adapter
    var tickers: List<Ticker> = collection

    override fun getCount(): Int {
        return tickers.size
    }

    override fun getItem(position: Int): Ticker {
        return tickers[position]
    }

    /**
     * Ids are positions, so they change whenever filtering reorders or removes rows.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    // holder for the text views of a row
    class PortfolioViewHolder internal constructor(view: View) {
        val symbolView: TextView? = view.findViewById<View>(R.id.symbol) as TextView
        val descriptionView: TextView? = view.findViewById<View>(R.id.description) as TextView
        val currentValueView: TextView? = view.findViewById<View>(R.id.current_value) as TextView
        val gainLossView: TextView? = view.findViewById<View>(R.id.gain_loss) as TextView
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        var vi = convertView
        val holder: PortfolioViewHolder

            // A recycled row already carries its holder in tag, so the lookups run only once per
            // inflated row.
            if (vi == null) {

                val inflater = activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
//                *          'template' layout/device format for the view
//            *          'root'     the view group that is to be the parent of the returning view
//            *          'attachToRoot' should the newly inflated view be attached to the root
                vi = inflater.inflate(R.layout.portfolio_item, parent, false) as View

            // Define the view holder (wrapper) that holds pointers to the views of this item object.
            holder = PortfolioViewHolder(vi)

            // The holder is stored in the tag so the else branch can cast it back; any other tag
            // value there would fail the cast.
            vi.tag = holder
        } else {
            // This assumes every recycled view came from this adapter's portfolio_item layout.
            holder = vi.tag as PortfolioViewHolder
        }

        val item = getItem(position)
        bindRow(holder, item)

        return vi
    }

    /**
     * Binds the contents of a list row.
     */
    private fun bindRow(holder: PortfolioViewHolder, ticker: Ticker) {
        holder.symbolView?.text = ticker.name

        holder.descriptionView?.text = ticker.description

        val tickerSummary = TickerSummary(ticker)
        val totalValue = tickerSummary.currentValue
        // The row shows the net value as the gain and the price return as the percent in brackets.
        val gain = tickerSummary.netValue
        val gainPercent = tickerSummary.priceReturnPct

        // A zero value blanks both value fields and skips gain display; the texts must be cleared
        // because the row view may be reused.
        if (totalValue == 0.0) {
            holder.currentValueView?.text = ""
            holder.gainLossView?.text = ""
            return
        }

        val amountSuffix = " (" + CurrencyFormatter.percent(gainPercent) + ")"
        val _gain = CurrencyFormatter2().format(gain, 2, ticker.currency) + amountSuffix

        holder.currentValueView?.text = formatCurrency(totalValue, ticker.currency)

        // display the change color based on gain or loss
        if (totalValue > 0.0) {
            holder.gainLossView?.text = _gain
            holder.gainLossView?.setTextColor(QuoteStripper.yieldColor(gain))
        }
    }

    private fun formatCurrency(amount: Double, currency: String): String {
        val fmt = CurrencyFormatter2()
        return fmt.format(amount, 2, currency)
    }

    /**
     * Runs asynchronously; the list changes only when publishResults runs later on the UI thread.
     */
    fun applyFilter(criteria: String) {
        val f = getFilter()
        f?.filter(criteria)
    }

    /**
     * returns an instance of our Filter,
     * and if one does not exist, creates and retrieves it
     *
     * @return the custom Filter object
     */
    override fun getFilter(): Filter {
        var f = filter
        // if we currently don't have a filter, create one
        if (f == null) {
            f = PortfolioFilter(tickers, this)
            filter = f
        }
        return f
    }
}
