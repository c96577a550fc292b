/*
 * Called by DetailFragment to keep its view references (bindViews) and to write a ticker's figures
 * into them (populate); requestUpdate repeats populate once the fragment has views. Numbers use
 * the device locale with fixed decimals, missing values show as empty text, and views absent from
 * the layout are skipped by the safe calls.
 */
package detail

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.util2.QuoteStripper
import com.talnenix.meldetro.R
import com.talnenix.meldetro.model.Ticker
import com.talnenix.meldetro.view.fragments.DetailFragment
import java.util.Locale

/**
 * Finds the Details tab's views (layout fragment_detail) for the fragment and fills them from a
 * ticker: price and change, dividend and yield (forward values where known), 52-week range,
 * EPS, P/E, beta, the dividend dates and the stock split.
 */
object DetailViewHelper {

    @JvmStatic
    fun bindViews(fragment: DetailFragment, view: View) {
        fragment.nameEdit = view.findViewById<EditText>(R.id.name_edit)
        fragment.symbolText = view.findViewById<TextView>(R.id.symbol)
        fragment.nameText = view.findViewById<TextView>(R.id.name)
        fragment.priceText = view.findViewById<TextView>(R.id.price)
        fragment.openText = view.findViewById<TextView>(R.id.open)
        fragment.rangeText = view.findViewById<TextView>(R.id.range)
        fragment.volumeText = view.findViewById<TextView>(R.id.volume)
        fragment.marketCapText = view.findViewById<TextView>(R.id.market_cap)
        fragment.previousCloseText = view.findViewById<TextView>(R.id.previous_close)
        fragment.highText = view.findViewById<TextView>(R.id.high)
        fragment.lowText = view.findViewById<TextView>(R.id.low)
        fragment.dividendText = view.findViewById<TextView>(R.id.dividend)
        fragment.yieldText = view.findViewById<TextView>(R.id.yield)
        fragment.averageText = view.findViewById<TextView>(R.id.average)
        fragment.betaText = view.findViewById<TextView>(R.id.beta)
        fragment.epsText = view.findViewById<TextView>(R.id.eps)
        fragment.peRatioText = view.findViewById<TextView>(R.id.pe_ratio)
        fragment.stockSplitText = view.findViewById<TextView>(R.id.stock_split)
        fragment.splitRatioText = view.findViewById<TextView>(R.id.split_ratio)
        fragment.exDateText = view.findViewById<TextView>(R.id.ex_date)
        fragment.payDateText = view.findViewById<TextView>(R.id.pay_date)
        fragment.historyLayout = view.findViewById<LinearLayout>(R.id.history_layout)
        fragment.dividendLayout = view.findViewById<LinearLayout>(R.id.dividend_layout)
        fragment.splitLayout = view.findViewById<LinearLayout>(R.id.split_layout)
        // Only this lookup is asserted non-null: a layout without current_price_layout throws
        // NullPointerException here.
        fragment.currentPriceLayout = view.findViewById<LinearLayout>(R.id.current_price_layout)!!
    }

    @JvmStatic
    fun populate(fragment: DetailFragment, ticker: Ticker) {
        fragment.symbolText?.text = ticker.symbol
        fragment.nameText?.text = ticker.description
        fragment.priceText?.text = formatNumber(ticker.current)
        // Example: change 1.5 and perChange 2.0 give "+1.50 (+2.00%)"; a negative change keeps its
        // own minus sign.
        fragment.openText?.text = signed(ticker.change) + " (" + signed(ticker.perChange) + "%)"
        fragment.openText?.setTextColor(QuoteStripper.yieldColor(ticker.change))
        fragment.rangeText?.text = ticker.get52WeekRange()
        val quote = ticker.quote
        // Without a quote, the 52-week low and high, beta and P/E all show as empty text.
        fragment.lowText?.text = formatNumber(quote?.fiftyTwoWeekLow)
        fragment.highText?.text = formatNumber(quote?.fiftyTwoWeekHigh)
        // Derived as current minus change: 50.00 with a change of 1.50 gives 48.50.
        fragment.previousCloseText?.text = formatNumber(ticker.current - ticker.change)
        // A forward rate or yield of 0 or less counts as unknown, so the trailing dividend and
        // getYield are shown instead.
        val dividend = if (ticker.forwardDividendRate > 0) ticker.forwardDividendRate else ticker.dividend
        val yieldValue = if (ticker.forwardDividendYield > 0) ticker.forwardDividendYield else ticker.getYield()
        fragment.dividendText?.text = formatDividend(dividend)
        fragment.yieldText?.text = formatYield(yieldValue)
        // The growth model's rate wins; without a growth model or a rate in it, the ticker's own
        // divGrowth is shown.
        fragment.averageText?.text = formatYield(ticker.growthModel?.divGrowth ?: ticker.divGrowth)
        fragment.betaText?.text = formatNumber(quote?.beta)
        fragment.epsText?.text = formatNumber(ticker.earnPerShare)
        fragment.peRatioText?.text = formatNumber(quote?.peRatio)
        fragment.exDateText?.text = ticker.getsExDividendDate() ?: ""
        fragment.payDateText?.text = ticker.divPayDateStr ?: ""
        val split = ticker.stockSplit
        fragment.stockSplitText?.text = split?.toString() ?: ""
        // Split ratio with two decimals; both split texts are empty when there is no split.
        fragment.splitRatioText?.text = if (split != null) formatNumber(split.getRatio().toDouble()) else ""
    }

    /** Shows the ticker again once its figures have changed, while the tab has its views. */
    @JvmStatic
    fun requestUpdate(ticker: Ticker?, fragment: DetailFragment) {
        // A null view means there are no views to fill yet or any more, so nothing is written.
        if (ticker == null || fragment.view == null) return
        populate(fragment, ticker)
    }

    @JvmStatic
    fun formatDividend(dividend: Double): String = String.format(Locale.getDefault(), "%.3f", dividend)

    @JvmStatic
    fun formatYield(yieldValue: Double): String = String.format(Locale.getDefault(), "%.2f%%", yieldValue)

    private fun formatNumber(value: Double?): String =
        if (value == null) "" else String.format(Locale.getDefault(), "%.2f", value)

    private fun signed(value: Double): String =
        (if (value >= 0) "+" else "") + String.format(Locale.getDefault(), "%.2f", value)
}
