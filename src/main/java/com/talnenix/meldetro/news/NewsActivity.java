/*
 * Shows a news feed in a RecyclerView. onCreate reads an optional ticker from the launching
 * intent, sets up the list and a swipe-to-refresh listener, and then calls loadFeed. loadFeed
 * picks the business feed URL, or a URL built from the headline base and the ticker, and fetchFeed
 * passes it to a FeedFetcher with this activity as the callback. If the device is offline,
 * fetchFeed shows the offline message instead. The fetcher answers through onResponse, which
 * parses the XML and installs a new ArticleAdapter, or through onError, which shows a toast. Each
 * step reads the views and context from fields that onCreate sets.
 */
package com.talnenix.meldetro.news;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import c.b.a.a.a.a_2;

import com.talnenix.meldetro.R;
import com.talnenix.meldetro.h0.FeedFetcher;
import com.talnenix.meldetro.k0.ConnectivityHelper;
import com.talnenix.meldetro.k0.ToastUtils;
import com.google.common.base.Objects;

import d.g.j;
import d.j.b.f_2;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public final class NewsActivity extends AppCompatActivity implements FeedFetcher.FeedCallback {
    /**
     * Set in onCreate from the "ticker_string" extra. When it is null or empty, loadFeed falls
     * back to the business feed.
     */
    private String ticker;
    private final String articleListKey;
    private final String logTag;
    private List<a_2> articleList;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private Context context;
    /**
     * Holds the last parsed list, stored by onResponse. onSaveInstanceState reads only its size.
     */
    private List<? extends a_2> articles;
    private SwipeRefreshLayout swipeRefreshLayout;
    private final String wealthFeedUrl;
    private final String businessFeedUrl;
    /**
     * Base URL for ticker headlines. loadFeed builds the request URL from this value and ticker.
     */
    private final String yahooFeedUrl;

    public NewsActivity() {
        this.articleListKey = "myArticleList";
        this.logTag = "NewsActivity";
        this.articleList = new ArrayList<>();
        this.wealthFeedUrl = "http://feeds.reuters.com/news/wealth";
        this.businessFeedUrl = "http://feeds.reuters.com/reuters/businessNews";
        this.yahooFeedUrl = "http://finance.yahoo.com/rss/headline?s=";
    }

    /**
     * Runs a SAX reader over the response string and returns the items collected by the content
     * handler. Any exception during parsing returns null instead of propagating, so every caller
     * must handle null.
     */
    private List<a_2> parseFeed(String response) throws ParserConfigurationException, SAXException {
        SAXParserFactory saxFactory = SAXParserFactory.newInstance(); 
        SAXParser parser = saxFactory.newSAXParser(); 
        XMLReader xmlreader = parser.getXMLReader();
        // Keep external entities of the downloaded feed from being resolved
        try {
            xmlreader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            xmlreader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (SAXException ignored) {
            // the parser does not support these features
        }
        // The handler has to be registered before parse so that it receives the element events it
        // collects from.
        c.b.a.a.b.a_2 rssHandler = new c.b.a.a.b.a_2();
        xmlreader.setContentHandler(rssHandler);
        InputSource inputSource = new InputSource(new StringReader(response));
        try {
            xmlreader.parse(inputSource);
            return rssHandler.a();
        } catch (Exception e) {
            e.toString();
            return null;
        }
    }

    /**
     * Static bridge used by the swipe listener. A refresh repeats the same URL choice and fetch as
     * the first load.
     */
    private static void handleRefresh(NewsActivity newsActivity) {
        f_2.f(newsActivity, "this$0");
        newsActivity.loadFeed();
    }

    /**
     * Example: a null or empty ticker requests businessFeedUrl, while a ticker such as "ABC"
     * requests a URL built from yahooFeedUrl and "ABC".
     */
    private void loadFeed() {
        String feedUrl = businessFeedUrl;
        CharSequence tick = ticker;
        if (!(tick == null || tick.length() == 0)) {
            feedUrl = f_2.k(yahooFeedUrl, ticker);
        }
        System.out.println(feedUrl);
        fetchFeed(feedUrl);
    }

    /**
     * A fetch starts only when the device reports online and context is set. Otherwise the offline
     * message is shown and the progress bar is hidden, so the spinner does not keep running with
     * no request pending.
     */
    private void fetchFeed(String feedUrl) {
        if (ConnectivityHelper.isOnline(context)) {
            Context context1 = context;
            if (context1 != null) {
                new FeedFetcher(context1, this).fetch(feedUrl);
                return;
            }
        }
        ConnectivityHelper.showOfflineMessage(this);
        ProgressBar progressBar = this.progressBar;
        if (progressBar == null) {
            return;
        }
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onError(String error) {
        f_2.f(error, "error");
        Context context = this.context;
        if (context != null) {
            Context context1 = this.context;
            ToastUtils.showToast(context, context1 == null ? null : context1.getString(R.string.error_occurred));
            ProgressBar progressBar = this.progressBar;
            if (progressBar == null) {
                return;
            }
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_page2);
        Toolbar bar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(bar);
        androidx.appcompat.app.ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.r(true);
        }
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            ticker = extras.getString("ticker_string");
            String tick = ticker;
            ticker = tick == null ? null : d.n.f_2.d(tick, "+", ",", false, 4, null);
        }
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // The application context is used for the connectivity check, the fetcher and the error
        // toast, so it does not hold on to this activity.
        context = getApplicationContext();
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        recyclerView = findViewById(R.id.my_recycler_view);
        RecyclerView rv = recyclerView;
        if (rv != null) {
            rv.setHasFixedSize(true);
        }
        LinearLayoutManager llm = new LinearLayoutManager(this);
        layoutManager = llm;
        RecyclerView rv2 = recyclerView;
        if (rv2 != null) {
            rv2.setLayoutManager(llm);
        }
        SwipeRefreshLayout srl = swipeRefreshLayout;
        if (srl != null) {
            srl.setOnRefreshListener(() -> handleRefresh(this));
        }
        // Starts the first fetch. Later fetches come only from the swipe gesture.
        loadFeed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        f_2.f(outState, "outState");
        super.onSaveInstanceState(outState);
        List<? extends a_2> list = articles;
        if (list != null) {
            f_2.k("onSaveInstanceState list size:", list == null ? null : Integer.valueOf(list.size()));
        }
    }

    @Override
    public void onResponse(String response, String tag) {
        f_2.f(response, "response");
        f_2.f(tag, "tag");
        try {
            ProgressBar progressBar = this.progressBar;
            if (progressBar != null && progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            SwipeRefreshLayout swipeRefreshLayout = this.swipeRefreshLayout;
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
            SwipeRefreshLayout swipeRefreshLayout2 = this.swipeRefreshLayout;
            try {
                List<a_2> list = parseFeed(response);
                if (list == null) {
                    return;
                }
                f_2.k("process list size:", Integer.valueOf(list.size()));
                articles = list;
                // The comparator call is skipped for lists of zero or one item, since those have
                // nothing to order.
                if (list.size() > 1) {
                    j.j(list, new ArticleComparator<>());
                }
                if (!Objects.equal(this, null)) {
                    // Each response builds a new adapter that replaces the previous one, so a
                    // refresh shows only the latest parse.
                    ArticleAdapter articleAdapter = new ArticleAdapter(this, list);
                    RecyclerView recyclerView = this.recyclerView;
                    if (recyclerView != null) {
                        recyclerView.setAdapter(articleAdapter);
                    }
                    articleAdapter.i();
                }
            } catch (Exception ex) {
                ToastUtils.showToast(this, ex.getLocalizedMessage());
            }
        } catch (Throwable th) {
            throw new IllegalArgumentException("Unknown error");
        }
    }
}
