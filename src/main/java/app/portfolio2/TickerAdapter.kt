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
import com.talnenix.meldetro.R
import com.talnenix.meldetro.model.Ticker
import portfolio.TickerSummary

/**
 * Shows one detailed row per ticker and writes the computed gain and percent back into each Ticker
 * while binding.
 */
class TickerAdapter(private val activity: Activity, collection: List<Ticker>) : BaseAdapter(),
    Filterable {

    private val tag = "TickerAdapter"

    /**
     * Shared fields hold the views of the row currently being bound; getView sets them right
     * before bindRow, so the two calls must stay in that order.
     */
    private var symbolView: TextView? = null
    private var priceView: TextView? = null
    private var priceChangeView: TextView? = null
    private var currentValueView: TextView? = null
    private var originalValueView: TextView? = null
    private var qtyView: TextView? = null
    private var annualDivView: TextView? = null
    private var investChangeView: TextView? = null
    private var investChangePercentView: TextView? = null
    private var descriptionView: TextView? = null
    private var paydateView: TextView? = null

    var tickers: List<Ticker> = collection

    override fun getCount(): Int {
        return tickers.size
    }

    override fun getItem(position: Int): Ticker {
        return tickers[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        var vi = convertView

            if (vi == null) {

                val inflater = activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
//                *          'template' layout/device format for the view
//            *          'root'     the view group that is to be the parent of the returning view
//            *          'attachToRoot' should the newly inflated view be attached to the root
                vi = inflater.inflate(R.layout.portfolio_item3, parent, false)

                // The tag holds the position id but nothing reads it back; every call looks the
                // views up again.
                vi.tag = getItemId(position)
        }

        val item = getItem(position)

        // These two casts throw if the layout lacks symbol or price, unlike the null-tolerant
        // findTextView lookups below.
        symbolView = vi!!.findViewById<View>(R.id.symbol) as TextView
        priceView = vi.findViewById<View>(R.id.price) as TextView
        priceChangeView = findTextView(vi, R.id.price_change)
        currentValueView = findTextView(vi, R.id.current_value)
        qtyView = findTextView(vi, R.id.qty)
        annualDivView = findTextView(vi, R.id.annual_div)
        originalValueView = findTextView(vi, R.id.original_value)
        investChangeView = findTextView(vi, R.id.invest_change)
        investChangePercentView = findTextView(vi, R.id.invest_change_percent)
        descriptionView = findTextView(vi, R.id.description)
        paydateView = findTextView(vi, R.id.paydate)

        bindRow(item)

        return vi
    }

    // looks up a text view of the row; null when there is no row view
    private fun findTextView(view: View?, id: Int): TextView? {
        // vi is never null here, so this guard only matters for other callers.
        if (view == null) {
            return null
        }
        return view.findViewById(id)
    }

    private fun formatPrice(price: Double): String {
        var s: String
        // Uses the default locale, so the decimal separator may be a comma; 3.14159 gives "3.14".
        s = String.format("%.2f", price)
        return s
    }

    private fun formatAmount(amount: Double): String {
        return CurrencyFormatter.format(amount)
    }

    private fun colorForValue(value: Double): Int {
        return QuoteStripper.yieldColor(value)
    }

    fun formatPercent(d: Double): String {
        return CurrencyFormatter.percent(d)
    }

    /**
     * Binds the contents of a list row.
     */
    private fun bindRow(ticker: Ticker) {
        symbolView?.text = ticker.name
        descriptionView?.text = ticker.description

        paydateView?.text = ticker.divPayDateString

        qtyView?.text = ticker.qty.toString()

        priceView?.text = formatPrice( ticker.current )
        priceChangeView?.text = formatPrice( ticker.change )
        priceChangeView?.setTextColor(colorForValue(  ticker.change ))

        val tickerSummary = TickerSummary(ticker)

        val totalValue = tickerSummary.currentValue
        val gain = tickerSummary.netValue
        val gainPercent = tickerSummary.priceReturnPct
        val annualDiv = tickerSummary.dividendTotal
        val originalValue = tickerSummary.cost

        // update the local object (the supplied argument value is passed via the reference)
        ticker.gain = gain
        // Binding changes the model, so gain and gainPercent are current only for rows that have
        // been shown.
        ticker.gainPercent = gainPercent

        originalValueView?.text = formatAmount( originalValue )

        annualDivView?.text = CurrencyFormatter.formatShort(annualDiv)

        currentValueView?.text = formatAmount(  totalValue)

        investChangeView?.text = formatAmount(  ticker.gain)
        investChangePercentView?.text = formatPercent(ticker.gainPercent)

            // display the change color based on gain or loss
                investChangeView?.setTextColor(colorForValue(ticker.gain))
                // Colors are always set here, so reused rows never keep an old gain color.
                investChangePercentView?.setTextColor(colorForValue( ticker.gainPercent))
    }

    /**
     * Filtering runs off the UI thread, and the rows update only after publishResults.
     */
    fun applyFilter(criteria: String) {
        val f = getFilter()
        f?.filter(criteria)
    }

    /**
     * define the field that will contain our custom filter
     */
    private var filter: TickerFilter? = null  // note! can be only one filter for the entire adapter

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
            // The snapshot is taken at first use; a later tickers assignment, including filter
            // results, doesn't change it.
            f = TickerFilter(tickers, this)
            filter = f
        }
        return f
    }
}
