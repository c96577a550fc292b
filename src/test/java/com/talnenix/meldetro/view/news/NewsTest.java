/*
 * Robolectric tests drive the news headline screen, opened through the tracker's navigation
 * drawer, and the article screen opened from a headline, checking what they show against the news
 * entries in a JSON data file. setUp starts StubServer, resets the shared static ticker collection
 * and stores two symbols in the database, so the drawer hands "ACMW,KOAL.AX" to the news screen.
 * After building activities, tests poll with idle, which drains the main looper and sleeps, until
 * an asynchronous load fills a view or a retry limit runs out. Expected values come from newsOf
 * and titles, and shown values from titlesShown.
 */
package com.talnenix.meldetro.view.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnenix.meldetro.ArticleActivity;
import com.talnenix.meldetro.R;
import com.talnenix.meldetro.model.Ticker;
import com.talnenix.meldetro.model.TickerCollection;
import com.talnenix.meldetro.view.TrackerActivity;
import com.talnenix.meldetro.view.TrackerActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;

import app.database.DatabaseHelper;
import stubserver.StubServer;

/**
 * News headlines (NewsActivity from the drawer) and articles (ArticleActivity from a headline),
 * against the stand-in server's news of stubs/server/stub-data.json.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

  /**
   * Application context, set in setUp and used for the connectivity service and string resources.
   */
  private Context context;

  @Before
  public void setUp() throws Exception {
    StubServer.start();
    context = RuntimeEnvironment.getApplication();
    // TrackerActivity.tickerCollection is static, so it is replaced with an empty collection
    // before each test to keep tickers from an earlier test out.
    TrackerActivity.tickerCollection = new TickerCollection(new ArrayList<Ticker>());
    DatabaseHelper db = new DatabaseHelper(context);
    // Both symbols are stored before any activity is built, and newsIntentFromDrawer expects them
    // joined in this order.
    db.addTicker(new Ticker("ACMW"), true, db.getGroups());
    db.addTicker(new Ticker("KOAL.AX"), true, db.getGroups());
  }

  @Test
  public void drawerNewsListsTheSymbolsHeadlinesNewestFirst() throws Exception {
    NewsActivity news = openNewsFromDrawer();
    RecyclerView list = news.findViewById(R.id.my_recycler_view);
    waitForAdapter(list, null);

    List<JsonObject> expected = newsOf("ACMW", "KOAL.AX");
    // Guards the data file itself: exactly three entries mention either symbol, so a changed file
    // fails here rather than in the title comparison.
    assertEquals(3, expected.size());
    assertEquals(titles(expected), titlesShown(list));
    assertEquals(View.GONE, news.findViewById(R.id.progress_bar).getVisibility());

    // a feed that lists its items oldest first is shown newest first as well
    String feed = download("https://finance.yahoo.com/rss/headline?s=ACMW,KOAL.AX");
    // first is the start of the first item and end lies just past the last closing tag, so the
    // text before and after the items keeps its place.
    int first = feed.indexOf("<item>");
    int end = feed.lastIndexOf("</item>") + "</item>".length();
    List<String> items = new ArrayList<>();
    // The lookahead splits before each "<item>" without consuming it, so every piece keeps its
    // opening tag; "<item>a</item><item>b</item>" gives two pieces, which the reverse turns into b
    // then a.
    for (String item : feed.substring(first, end).split("(?=<item>)")) {
      items.add(item);
    }
    Collections.reverse(items);
    // The rebuilt feed goes straight to onResult without another load, and the list must still
    // come out newest first.
    news.onResult(feed.substring(0, first) + String.join("", items) + feed.substring(end), null);
    assertEquals(titles(expected), titlesShown(list));
  }

  @Test
  public void offlineShowsNotConnectedAndSwipeReloadsOnceOnline() throws Exception {
    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    // The current network info is kept so it can be restored after the offline part.
    android.net.NetworkInfo online = cm.getActiveNetworkInfo();
    Intent intent = newsIntentFromDrawer();
    // The network is cleared only after the drawer intent is built, so only the news activity
    // starts without one.
    shadowOf(cm).setActiveNetworkInfo(null);
    ShadowToast.reset();
    NewsActivity news = Robolectric.buildActivity(NewsActivity.class, intent).setup().get();
    RecyclerView list = news.findViewById(R.id.my_recycler_view);
    SwipeRefreshLayout swipe = news.findViewById(R.id.swipeRefreshLayout);

    assertEquals(context.getString(R.string.network_connection_is_not_available),
        ShadowToast.getTextOfLatestToast());
    // No adapter means no headlines were loaded while offline.
    assertNull(list.getAdapter());
    assertEquals(View.GONE, news.findViewById(R.id.progress_bar).getVisibility());

    shadowOf(cm).setActiveNetworkInfo(online);
    // Refreshing is switched on first, so the final assertFalse shows the reload turned the
    // indicator off.
    swipe.setRefreshing(true);
    TrackerActivityTest.pull(swipe);
    waitForAdapter(list, null);
    assertEquals(titles(newsOf("ACMW", "KOAL.AX")), titlesShown(list));
    assertFalse(swipe.isRefreshing());
  }

  @Test
  public void headlineOpensTheArticleText() throws Exception {
    NewsActivity news = openNewsFromDrawer();
    RecyclerView list = news.findViewById(R.id.my_recycler_view);
    waitForAdapter(list, null);
    JsonObject item = newsOf("ACMW", "KOAL.AX").get(1);

    // Position 1 is the second-newest headline, matching newsOf(...).get(1) because the list is
    // shown newest first.
    list.findViewHolderForAdapterPosition(1).itemView.performClick();
    Intent intent = shadowOf(news).getNextStartedActivity();
    assertEquals(ArticleActivity.class.getName(), intent.getComponent().getClassName());
    // The expected page link is built from the entry's id; it must also be the target of the link
    // checked at the end.
    String link = "https://finance.yahoo.com/news/" + item.get("id").getAsString() + ".html";
    assertEquals(link, intent.getStringExtra("URL"));
    ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
    TextView text = article.findViewById(R.id.article_text);
    // The article loads asynchronously: up to 200 idle rounds of about 100 ms each, roughly 20
    // seconds, before giving up.
    for (int i = 0; i < 200 && text.getText().length() == 0; i++) {
      idle();
    }

    assertEquals(item.get("title").getAsString(),
        ((TextView) article.findViewById(R.id.article_title)).getText().toString());
    for (JsonElement paragraph : item.getAsJsonArray("paragraphs")) {
      // contains rather than equals, since one text view holds every paragraph.
      assertTrue(text.getText().toString(), text.getText().toString().contains(paragraph.getAsString()));
    }
    // image_alt must show the entry's "image" value as text.
    assertEquals(item.get("image").getAsString(),
        ((TextView) article.findViewById(R.id.image_alt)).getText().toString());
    android.widget.ImageView picture = article.findViewById(R.id.article_image);
    for (int i = 0; i < 200 && picture.getDrawable() == null; i++) {
      idle();
    }
    assertNotNull(picture.getDrawable());
    assertEquals(View.GONE, article.findViewById(R.id.progress_bar).getVisibility());
    // "view original" links to the article's page
    CharSequence original = ((TextView) article.findViewById(R.id.article_original)).getText();
    URLSpan[] links = ((Spanned) original).getSpans(0, original.length(), URLSpan.class);
    // The first URLSpan in the text must point at the article's page.
    assertEquals(link, links[0].getURL());
  }

  @Test
  public void articlePausedWhileLoadingShowsOnceResumed() throws Exception {
    NewsActivity news = openNewsFromDrawer();
    RecyclerView list = news.findViewById(R.id.my_recycler_view);
    waitForAdapter(list, null);
    JsonObject item = newsOf("ACMW", "KOAL.AX").get(0);
    list.findViewHolderForAdapterPosition(0).itemView.performClick();
    Intent intent = shadowOf(news).getNextStartedActivity();

    // another screen comes on top before the article has come (its load waits behind a held task
    // on AsyncTask's serial executor), then the user returns to it
    CountDownLatch hold = new CountDownLatch(1);
    // This task blocks the serial executor until countDown, so any AsyncTask the article starts
    // queues behind it.
    AsyncTask.SERIAL_EXECUTOR.execute(() -> {
      try {
        hold.await();
      } catch (InterruptedException ignored) {
      }
    });
    ActivityController<ArticleActivity> article = Robolectric.buildActivity(ArticleActivity.class, intent).setup();
    // Pause and resume happen while the load is still blocked; after release the text must still
    // appear.
    article.pause().resume();
    hold.countDown();
    TextView text = article.get().findViewById(R.id.article_text);
    // Up to 100 idle rounds, roughly 10 seconds.
    for (int i = 0; i < 100 && text.getText().length() == 0; i++) {
      idle();
    }
    String paragraph = item.getAsJsonArray("paragraphs").get(0).getAsString();
    assertTrue(text.getText().toString(), text.getText().toString().contains(paragraph));
  }

  // ---- helpers ----

  private NewsActivity openNewsFromDrawer() throws Exception {
    return Robolectric.buildActivity(NewsActivity.class, newsIntentFromDrawer()).setup().get();
  }

  private Intent newsIntentFromDrawer() throws Exception {
    TrackerActivity tracker = Robolectric.buildActivity(TrackerActivity.class).setup().get();
    // Idling lets the tracker settle before its drawer menu is used.
    idle();
    NavigationView nav = tracker.findViewById(R.id.nav_view);
    // Fires the drawer's news item as if tapped; Robolectric records the started intent instead of
    // launching it.
    nav.getMenu().performIdentifierAction(R.id.nav_news, 0);
    Intent intent = shadowOf(tracker).getNextStartedActivity();
    assertEquals("ACMW,KOAL.AX", intent.getStringExtra("ticker_string"));
    return intent;
  }

  /** The stand-in's news about any of the symbols, newest first. */
  private static List<JsonObject> newsOf(String... symbols) throws Exception {
    // The path is relative to the working directory of the test run.
    String json = new String(Files.readAllBytes(Paths.get("stubs/server/stub-data.json")), StandardCharsets.UTF_8);
    List<JsonObject> out = new ArrayList<>();
    for (JsonElement e : JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("news")) {
      JsonArray about = e.getAsJsonObject().getAsJsonArray("symbols");
      for (String symbol : symbols) {
        // Matching the serialized array with quotes around the symbol keeps "ACMW" from matching a
        // longer symbol such as "ACMWX"; the break adds an entry once even when it mentions both
        // symbols.
        if (about.toString().contains("\"" + symbol + "\"")) {
          out.add(e.getAsJsonObject());
          break;
        }
      }
    }
    // Dates must be ISO-8601 instants for Instant.parse; reversing the ascending order gives
    // newest first.
    out.sort(Comparator.comparing((JsonObject o) -> Instant.parse(o.get("date").getAsString())).reversed());
    return out;
  }

  private static List<String> titles(List<JsonObject> items) {
    List<String> out = new ArrayList<>();
    for (JsonObject o : items) {
      out.add(o.get("title").getAsString());
    }
    return out;
  }

  private static List<String> titlesShown(RecyclerView list) {
    // Measuring and laying out a fixed 480 by 2000 area makes the RecyclerView bind its rows,
    // without which findViewHolderForAdapterPosition returns null.
    list.measure(0, 0);
    list.layout(0, 0, 480, 2000);
    List<String> out = new ArrayList<>();
    for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
      View row = list.findViewHolderForAdapterPosition(i).itemView;
      out.add(((TextView) row.findViewById(R.id.news_title)).getText().toString());
    }
    return out;
  }

  private static void waitForAdapter(RecyclerView list, RecyclerView.Adapter<?> old) throws Exception {
    // old lets a caller wait for an adapter to be replaced; with null any adapter ends the wait.
    for (int i = 0; i < 200 && (list.getAdapter() == null || list.getAdapter() == old); i++) {
      idle();
    }
    assertNotNull("no headlines", list.getAdapter());
  }

  private static String download(String address) throws Exception {
    try (InputStream in = new URL(address).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
      // The "\\A" delimiter matches only at the start of input, so next() returns the whole stream
      // as one token.
      return s.useDelimiter("\\A").next();
    }
  }

  private static void idle() throws InterruptedException {
    ShadowLooper.idleMainLooper();
    // The sleep gives background threads time to post their results before the next drain.
    Thread.sleep(100);
  }
}
