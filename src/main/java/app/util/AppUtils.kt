/*
 * Formats ticker quotes for display and checks whether the active network is Wi-Fi. The two format
 * helpers pass a caller-given locale to the shared NumberFormatters instance. formatTicker uses
 * them with the device default locale and then wraps the texts in spans.
 */
package app.util

import android.content.Context
import android.net.ConnectivityManager
import com.talnenix.meldetro.model.Ticker
import app.util2.NumberFormatters
import app.util2.QuoteStripper
import java.util.Locale
import android.text.Spannable
import spans.SpanFormatter

fun formatAmount(locale: Locale, amount: Double): String {
    return NumberFormatters.INSTANCE.formatPrice(locale, amount)
}

fun formatPercent(locale: Locale, amount: Double): String {
    return NumberFormatters.INSTANCE.formatPercent(locale, amount)
}

/**
 * Returns the price text and the change text as a pair. The sign is taken from change alone, so a
 * change of 0.0 shows "+", and the percent gets the same prefix whatever the sign of perChange.
 * The price is styled with -1, while the change text uses the color QuoteStripper.yieldColor
 * derives from change.
 */
fun formatTicker(ticker: Ticker): Pair<Spannable, Spannable> {
    val locale = Locale.getDefault()
    val translatedPrice = formatAmount(locale, ticker.current)
    val sign = if (ticker.change >= 0.0) "+" else ""
    val translatedChange = sign + formatAmount(locale, ticker.change)
    val translatedPerChange = sign + formatPercent(locale, ticker.perChange)
    val backgroundColor: Int = QuoteStripper.yieldColor(ticker.change)

    val varWatchlistQuotePriceColor = SpanFormatter()
    val formattedPrice = varWatchlistQuotePriceColor.styled(translatedPrice, -1)
    val formattedPerChange = varWatchlistQuotePriceColor.styled("$translatedChange ($translatedPerChange)", backgroundColor)

    // display last price with relative change in parentheses
    val obj = formattedPrice to formattedPerChange

    return obj
}

// detect if wifi connection is active
fun isWifiConnected(context: Context): Boolean {
    // activeNetworkInfo is null when no network is active, which yields false; a connected network
    // of any type other than Wi-Fi also yields false.
    val connMgr = context.getSystemService(Context.CONNECTIVITY_SERVICE)
        as ConnectivityManager
    val networkInfo = connMgr.activeNetworkInfo

    // return true only if wifi is connected
    return (networkInfo != null
        && networkInfo.isConnected
        && networkInfo.type == android.net.ConnectivityManager.TYPE_WIFI)
}
