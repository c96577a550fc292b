/*
 * Shows news headlines for one or more ticker symbols. onCreate reads the ticker from the
 * launching intent, sets up the toolbar, list and swipe-to-refresh, then loads the feed. loadFeed
 * builds the feed URL from the ticker, and fetchFeed hands it to a ChartRequest with this activity
 * as listener. onResult stops the progress indicators, parses and sorts the items, then installs
 * an adapter; onError stops the indicators and shows a toast. tickerString is set in onCreate and
 * defaulted by loadFeed.
 */
package com.talnenix.meldetro.view.news;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.investment.FinanceUtils;
import app.network2.ChartRequest;
import util.NetworkUtils;
import app.util2.Notifier;

import com.talnenix.meldetro.R;
import java.util.Objects;

import rss.NewsItem;

import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.text.StringsKt;

import feed.FeedParser;
import feed.NewsAdapter;

import java.util.Comparator;
import java.util.List;

/**
 * Activity to display news headlines for companies
 * 
 */
public final class NewsActivity extends AppCompatActivity implements ChartRequest.StringResultListener {

	/**
	 * Comma-separated symbols from the intent, or null until loadFeed stores the default symbol
	 * here.
	 */
	private String tickerString;

	private Context appContext;
	private ProgressBar progressBar;
	private RecyclerView recyclerView;
	private SwipeRefreshLayout swipeRefreshLayout;
	private LinearLayoutManager layoutManager;

	/**
	 * If no ticker is given/sent from previous activity then by default S&P
	 * 500 index is fetched
	 */
	private final String defaultSymbol = "^GSPC";
	private final String logTag = NewsActivity.class.getSimpleName();
	/* News RSS url prefix from Yahoo.Append ticker string to end of url */
	private final String newsUrlPrefix = "https://finance.yahoo.com/rss/headline?s=";

	@Override
	protected void onCreate(final Bundle bundle) {
		super.onCreate(bundle);

		setContentView(R.layout.news_page_mat);

		final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		setTitle(getString(R.string.news_headlines));

		final ActionBar ab = getSupportActionBar();
		if (ab != null) {
			ab.setDisplayHomeAsUpEnabled(true);
		}

		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			// Without extras tickerString stays null and loadFeed falls back to the default.
			tickerString = getTickerFromExtras(extras);
		}

		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		appContext = getApplicationContext();
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		recyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);

		layoutManager = new LinearLayoutManager(this);
		if (recyclerView != null) {
			recyclerView.setLayoutManager(layoutManager);
		}

		if (swipeRefreshLayout != null) {
			// Each pull-to-refresh reruns the whole load with the current tickerString.
			swipeRefreshLayout.setOnRefreshListener(() -> loadFeed());
		}
		loadFeed();
	}

	/**
	 * replace any '+' in tickerString with a comma ','
	 */
	private String getTickerFromExtras(Bundle bundle) {

		// For example "AAPL+MSFT" becomes "AAPL,MSFT"; a missing key gives null, which loadFeed
		// later replaces.
		String tickerString = bundle.getString("ticker_string");
		if (tickerString != null)
			tickerString = StringsKt.replace(tickerString, "+", ",", false);

		return tickerString;
	}

	private void loadFeed() {

		// An empty string counts as missing; the default is written back to the field, so later
		// refreshes reuse it.
		if (tickerString == null || tickerString.length() == 0)
			tickerString = defaultSymbol;

		final String urlToFetch = newsUrlPrefix + tickerString;

		fetchFeed(urlToFetch);
	}

	/**
	 * When offline or without an application context, no request is made; the not-connected notice
	 * is shown and the spinners stopped.
	 */
	private void fetchFeed(final String url) {
		if (FinanceUtils.isNetworkAvailable(appContext)) {

			if (appContext != null) {
				// Each fetch makes a new request, whose outcome returns through onResult or
				// onError.
				ChartRequest request = new ChartRequest(appContext, this);
				request.request(url);
				return;
			}

		}

		// Reached when offline and also when appContext is null.
		NetworkUtils.showNotConnected(this);

		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
		if (swipeRefreshLayout != null) {
			swipeRefreshLayout.setRefreshing(false);
		}

	}

	@Override
	public void onResult(String response, String tag) {
		try {
			// Cancel the refresh icon
			if (progressBar != null) {
				
				if (progressBar != null) {
					progressBar.setVisibility(View.GONE);
				}
			}

			if (swipeRefreshLayout != null) {
				swipeRefreshLayout.setRefreshing(false);
			}

			try {
				FeedParser parser = new FeedParser();
				List<NewsItem> newsItems = parser.parse(response);

				if (newsItems == null) {
					// Indicators are already stopped, so a null parse just leaves the current list
					// in place.
					return;
				}

				/* Sort news items by date published, newest first */
				int numFeedItems = newsItems.size();
				// Lists of zero or one item need no ordering.
				if (numFeedItems > 1) {
					CollectionsKt.sortWith(newsItems, new Comparator() {
						@Override
						public final int compare(Object o, Object o1) {
							// Arguments are swapped (o1 before o), so the sort is descending,
							// newest first; compareValues ranks null below any date, so undated
							// items end up last.
							return ComparisonsKt.compareValues(
									((NewsItem) o1).getPubDate(),
									((NewsItem) o).getPubDate());
						}
					});
				}

				if (!Objects.equals(this, null)) {
					// A new adapter replaces the old one, so a refresh fully replaces the shown
					// list.
					RecyclerView.Adapter adapter = new NewsAdapter(this, newsItems);
					if (recyclerView != null) {
						recyclerView.setAdapter(adapter);
					}
					adapter.notifyDataSetChanged();
				}
			} catch (final Exception e) {
				// Parse or sort failures are shown as a short toast with the exception message
				// instead of propagating.
				Notifier.showShortToast(this, e.getLocalizedMessage());
			}

		} catch (final Throwable e) {
			throw new IllegalArgumentException("Unknown error");
		}
	}

	/**
	 * Shows the error notice and stops the spinner and the swipe refresh indicator.
	 */
	@Override
	public void onError(String error) {
		if (swipeRefreshLayout != null) {
			swipeRefreshLayout.setRefreshing(false);
		}

		// appContext is set in onCreate; before that only the swipe indicator is stopped here.
		if (appContext != null) {

			Notifier.showShortToast(
					appContext,
					appContext != null ? appContext
							.getString(R.string.error_occurred) : null);

			if (progressBar != null) {

				if (progressBar != null) {
					progressBar.setVisibility(View.GONE);
				}
			}
		}
	}
}
