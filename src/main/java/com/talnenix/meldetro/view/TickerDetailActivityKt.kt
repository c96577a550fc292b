/*
 * Shows one ticker's price detail, built from the intent extras, with a toolbar title, an optional
 * ad and a settings menu. While the activity is resumed it polls a quote URL on a one-thread
 * scheduled executor. The inner QuoteTask fetches and parses the quote, builds a fresh Ticker and
 * hands it to the UI thread, where showTicker redraws the price views. Each onResume creates the
 * executor and each onPause shuts it down. Polling starts only in portrait, on Wi-Fi, while the
 * market state is "REGULAR" and a URL can be built.
 */
package com.talnenix.meldetro.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.Spannable
import android.text.style.RelativeSizeSpan
import android.view.ContextMenu
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import app.cookie.CrumbUrlLoader
import app.dividend3.AppState
import app.network2.HttpFetcher
import app.quote.DetailedQuoteParser
import app.quote.QuoteListParser
import render.PriceRenderer
import symbols.SymbolNormalizer
import app.util.formatTicker
import app.util.isWifiConnected
import app.util2.DateFormatter
import app.util2.TickerBundleMapper
import com.talnenix.meldetro.PlayStoreLauncher
import com.talnenix.meldetro.R
import com.talnenix.meldetro.model.Ticker
import com.talnenix.meldetro.pref.PrefActivity
import com.talnenix.meldetro.view.fragments.DetailFragmentPager
import com.google.android.gms.ads.AdView
import ads.AdInserter
import java.util.Date
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

class TickerDetailActivityKt : AppCompatActivity(), DetailFragmentPager.OnSplitDateModifiedListener {
	/**
	 * Assigned in showTicker, so it is only set when a ticker was parsed.
	 */
	lateinit var tvDetails: TextView
	lateinit var tvMarketTime: TextView
	lateinit var appContext: Context
	/**
	 * Comes from the intent extras or from onSplitDateModified; poll results are displayed but
	 * never stored here.
	 */
	var ticker: Ticker? = null
		private set
	private var adView: AdView? = null
	/**
	 * Replaced in each onResume; once shut down by onPause or QuoteTask it schedules nothing more.
	 */
	var executor: ScheduledThreadPoolExecutor? = null
		private set

	override fun onCreate(savedInstanceState: Bundle?) {
		// Window features must be requested before any content is set, so this comes first.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS)
		super.onCreate(savedInstanceState)
		appContext = applicationContext
		val bundle = intent.extras
		// Without extras no layout is set and nothing starts.
		if (bundle != null) {
			ticker = TickerBundleMapper.fromBundle(bundle)
			setContentView(R.layout.fragment_stockview)
			val myToolbar = findViewById<View>(R.id.toolbar) as Toolbar
			val darkPrimary = resources.getColor(R.color.dark_primary)
			myToolbar.setTitleTextColor(darkPrimary)
			myToolbar.title = ticker?.description
			myToolbar.subtitle = ticker?.symbol ?: ""
			if (ticker != null) {
				showTicker(ticker!!)
			}
			setSupportActionBar(myToolbar)
			supportActionBar?.setDisplayHomeAsUpEnabled(true)
			AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
			if (AppState.shouldShowAds()){
				AdInserter(this).showAd(R.id.main_layout_detail, AdInserter.ContainerType.LinearLayout)
			}
			if (ticker != null) {
				// On a fresh start the executor is still null here, so this schedules nothing;
				// polling actually begins in onResume.
				startPolling(ticker!!)
			}
		}
	}

	private fun buildQuoteUrl(context: Context, symbol: String): String? {
		val normalizer = SymbolNormalizer()
		// The URL can come back null, and startPolling then skips scheduling.
		val ticker = normalizer.normalize(symbol)
		val builder = CrumbUrlLoader(context)
		return builder.fetchCrumbUrl(ticker)
	}

	private fun showTicker(ticker: Ticker) {
		val markup = findViewById<ViewGroup>(R.id.market_price_layout)
		tvDetails = findViewById<View>(R.id.details_subbar) as TextView
		tvMarketTime = findViewById<View>(R.id.market_time) as TextView
		val p = formatTicker(ticker)
		val priceText: Spannable = p.first as Spannable
		val chgText: Spannable = p.second
		// Enlarges the whole price text to 1.2 times its size; the change text keeps its size.
		priceText.setSpan(RelativeSizeSpan(1.2f), 0, priceText.length, 0)
		PriceRenderer().render(tvDetails, priceText, chgText, true, markup)
		if (ticker.marketTime > 0) {
			// marketTime is in seconds, so 60 becomes 60000 ms; a value of 0 or less leaves the
			// previous time text in place.
			val date = Date(ticker.marketTime * 1000)
			val formatter = DateFormatter()
			val text = formatter.formatTime(date)
			tvMarketTime.text = text
		}
	}

	private fun startPolling(ticker: Ticker) {
		val symbol = ticker.symbol ?: ""
		if (symbol.isEmpty()) return
		// only poll for portrait orientation
		if (this.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) return
		if (!isWifiConnected(applicationContext)) return
		if (ticker.marketState != "REGULAR") return
		val urlString = buildQuoteUrl(applicationContext, symbol)
		if (urlString == null) return
		// The first run comes after 2 s, then each run follows 15 s after the previous one
		// finishes, so slow fetches never overlap.
		executor?.scheduleWithFixedDelay(QuoteTask(urlString), 2, 15, TimeUnit.SECONDS)
	}

	inner class QuoteTask(private val url: String) : Runnable {
		override fun run() {
			// Runs on the executor thread, so the network call stays off the main thread.
			val response = HttpFetcher.fetchUrlWithCookie(applicationContext, url)
			val parserStrategy = DetailedQuoteParser()
			val responseParser = QuoteListParser(parserStrategy)
			val quotes = responseParser.parse(response)
			// An empty result or a null first quote ends this run only; the schedule continues.
			if (quotes.isEmpty()) return
			val quote = quotes[0] ?: return
			val ticker = Ticker(quote.symbol)
			// Missing quote fields are shown as 0.
			ticker.current = quote.currentPrice ?: 0.0
			ticker.change = quote.change ?: 0.0
			ticker.perChange = quote.percentChange ?: 0.0
			ticker.marketState = quote.marketState
			ticker.marketTime = quote.marketTime ?: 0L
			postTicker(ticker)
			// stop polling once the market is no longer open
			if (quote.marketState != "REGULAR") {
				// No further runs happen until the next onResume builds a new executor.
				executor?.shutdown()
			}
		}

	}

	fun postTicker(ticker: Ticker) {
		// Views may only be touched on the UI thread, so the redraw is posted there.
		runOnUiThread { showTicker(ticker) }
	}

	override fun onSplitDateModified(sym: Ticker) {
		// reports the modified symbol back to the calling activity
		ticker = sym
		val intent = Intent()
		// The caller receives the changed symbol under "splitDateModified" with RESULT_OK when
		// this activity finishes.
		intent.putExtra("splitDateModified", sym.symbol)
		setResult(Activity.RESULT_OK, intent)
	}


	override fun onPause() {
		super.onPause()
		if (adView != null) {
			adView!!.pause()
		}
		if (executor != null) {
			// Stops polling while the activity is not in the foreground.
			executor!!.shutdown()
		}
	}

	override fun onResume() {
		super.onResume()
		if (adView != null) {
			adView!!.resume()
		}
		if (ticker != null) {
			// A shut-down executor rejects new tasks, so each resume needs a fresh one.
			executor = ScheduledThreadPoolExecutor(1)
			startPolling(ticker!!)
		}
	}

	override fun onDestroy() {
		super.onDestroy()
		if (adView != null) {
			val layout = findViewById<View>(R.id.main_layout_detail) as LinearLayout
			layout.removeView(adView)
			adView!!.removeAllViews()
			adView!!.destroy()
		}
	}

	override fun onCreateContextMenu(menu: ContextMenu, v: View,
	                                 menuInfo: ContextMenu.ContextMenuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo)
	}

	override fun onCreateOptionsMenu(menu: Menu): Boolean {
		menuInflater.inflate(R.menu.detail_menu, menu)
		return true
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		when (item.itemId) {
			R.id.action_settings -> {
				val intent = Intent(applicationContext, PrefActivity::class.java)
				startActivityForResult(intent, 0)
				return true
			}
			R.id.rateApp -> {
				PlayStoreLauncher().openStoreListing(this)
				return true
			}
			R.id.action_add_split -> return super.onOptionsItemSelected(item)
		}
		return super.onOptionsItemSelected(item)
	}

	companion object
}
