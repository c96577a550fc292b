/*
 * Opens TickerDetailActivityKt for ACMW and checks the tabs of its DetailFragmentPager. ACMW is
 * first saved with DatabaseHelper, then passed as intent extras built by TickerBundleMapper. The
 * tests cover the Charts tab's range chips and total return, the dividend history in phone and
 * large-screen layouts, and the News tab. The static AppState page, chart range and expansion flag
 * are reset before each test, because the screen changes them and the tests assert on them.
 * Expected values come from the same chart request the tab makes, or from
 * stubs/server/stub-data.json. Asynchronous loads are awaited with waitFor, which pumps the main
 * looper.
 */
package com.talnenix.meldetro.view.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.android.material.chip.Chip;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnenix.meldetro.ArticleActivity;
import com.talnenix.meldetro.R;
import com.talnenix.meldetro.model.Ticker;
import com.talnenix.meldetro.view.TickerDetailActivityKt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import app.database.DatabaseHelper;
import app.dividend3.AppState;
import app.dividend3.TimeRange;
import app.util2.TickerBundleMapper;
import cache.ChartCacheLoader;
import history.AlternateDividendHistoryFragment;
import history.DividendHistoryFragment;
import news.NewsFragment;
import stubserver.StubServer;

/** The Charts, Dividend history and News tabs of the pager, for ACMW of the stand-in data. */
@RunWith(RobolectricTestRunner.class)
public class DetailPagerTabsTest {

  /**
   * The latest activity instance, taken after any recreation.
   */
  private TickerDetailActivityKt detail;
  /**
   * The pager fragment, whose child fragment manager holds the tab fragments.
   */
  private DetailFragmentPager pager;

  @Before
  public void setUp() throws Exception {
    StubServer.start();
    // Starts each test on page 0, the one-month range and collapsed annual history.
    AppState.currentPage = 0;
    AppState.currentChart = TimeRange.M1;
    AppState.expandAnnualHistory = false;
    DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
    // Adds ACMW so that the first entry of getTickersWithDetails can be passed to the screen.
    db.addTicker(new Ticker("ACMW"), true, db.getGroups());
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), TickerDetailActivityKt.class)
        .putExtras(TickerBundleMapper.toBundle(db.getTickersWithDetails().get(0)));
    // The first start switches to night mode and recreates the screen: use the controller's latest.
    ActivityController<TickerDetailActivityKt> controller = Robolectric.buildActivity(TickerDetailActivityKt.class, intent).setup();
    ShadowLooper.idleMainLooper();
    detail = controller.get();
    // The pager is a fragment placed in the R.id.viewPager container, not the ViewPager itself.
    pager = (DetailFragmentPager) detail.getSupportFragmentManager().findFragmentById(R.id.viewPager);
  }

  @Test
  public void switchingChartRangeReloadsDataSetAndTotalReturn() throws Exception {
    // Page 1 is the Charts tab.
    ChartsFragment charts = (ChartsFragment) showTab(1);
    LineChart chart = charts.getView().findViewById(R.id.mp_linechart);
    waitFor(() -> chart.getData() != null);
    // The one-month point count is recorded so that a change in it signals the twelve-month data
    // has arrived.
    int monthPoints = dataSet(chart).getEntryCount();

    ((Chip) charts.getView().findViewById(R.id.chart12M)).performClick();
    waitFor(() -> dataSet(chart).getEntryCount() != monthPoints);

    assertEquals(TimeRange.Y1, AppState.currentChart);
    // 366 days back matches the twelve-month request, so this is the data the chart should now
    // show.
    JsonObject result = serverChart(366);
    JsonArray closes = result.getAsJsonObject("indicators").getAsJsonArray("quote").get(0).getAsJsonObject().getAsJsonArray("close");
    LineDataSet dataSet = dataSet(chart);
    // One chart entry per close, with the first and last compared within 1e-4.
    assertEquals(closes.size(), dataSet.getEntryCount());
    double first = closes.get(0).getAsDouble();
    double last = closes.get(closes.size() - 1).getAsDouble();
    assertEquals(first, dataSet.getEntryForIndex(0).getY(), 1e-4);
    assertEquals(last, dataSet.getEntryForIndex(closes.size() - 1).getY(), 1e-4);
    float dividends = 0;
    for (java.util.Map.Entry<String, JsonElement> e : result.getAsJsonObject("events").getAsJsonObject("dividends").entrySet()) {
      dividends += e.getValue().getAsJsonObject().get("amount").getAsFloat();
    }
    assertTrue(dividends > 0);
    // The expected text is (last - first + dividends) / first * 100 to two decimals with a percent
    // sign. For example, first 50, last 55 and dividends 1 give "12.00%".
    String expected = String.format("%.2f%%", (last - first + dividends) / first * 100);
    TextView totalReturn = charts.getView().findViewById(R.id.tv_Total_Return2);
    assertEquals(expected, totalReturn.getText().toString());

    // 10Y then at once 12M: 12M comes from the cache, and the 10Y answer arriving later changes nothing
    ((Chip) charts.getView().findViewById(R.id.chart10Y)).performClick();
    ((Chip) charts.getView().findViewById(R.id.chart12M)).performClick();
    // A ten-year cache entry for ACMW shows that the ten-year answer has been stored. After that,
    // the chart and total return must still be the twelve-month ones.
    waitFor(() -> new ChartCacheLoader().load(detail, "ACMW", TimeRange.Y10) != null);
    assertEquals(closes.size(), dataSet(chart).getEntryCount());
    assertEquals(expected, totalReturn.getText().toString());
  }

  @Test
  public void historyTabListsDividendsNewestFirst() throws Exception {
    // On the default phone configuration, page 2 holds DividendHistoryFragment.
    Fragment history = showTab(2);
    assertEquals(DividendHistoryFragment.class, history.getClass());
    // The fragment's root view is the RecyclerView itself.
    RecyclerView list = (RecyclerView) history.getView();
    waitFor(() -> list.getAdapter().getItemCount() > 0);

    List<String> labels = labels(list);
    // Today is taken in New York time, so the expected latest payment does not depend on the
    // machine's zone.
    LocalDate today = LocalDate.now(ZoneId.of("America/New_York"));
    LocalDate latest = today.withDayOfMonth(1);
    while (latest.getMonthValue() % 3 != 2 || weekday(latest.withDayOfMonth(10)).isAfter(today)) latest = latest.minusMonths(1);
    assertEquals(weekday(latest.withDayOfMonth(10)).toString(), labels.get(0));
    for (int i = 1; i < labels.size(); i++) {
      // Labels must be strictly descending. For ISO dates, string order is date order, so each row
      // is older than the one above.
      assertTrue(labels.toString(), labels.get(i - 1).compareTo(labels.get(i)) > 0);
    }
  }

  /**
   * The sw600dp qualifiers select the large-screen resources, under which page 2 holds
   * AlternateDividendHistoryFragment instead.
   */
  @Test
  @Config(qualifiers = "sw600dp-w600dp-h960dp")
  public void alternateHistoryTotalsAYearAndExpands() throws Exception {
    Fragment history = showTab(2);
    assertEquals(AlternateDividendHistoryFragment.class, history.getClass());
    RecyclerView list = (RecyclerView) history.getView();
    waitFor(() -> list.getAdapter().getItemCount() > 0);

    // 2025: four payments of 0.10 + 0.01 * (2025 - 2010) each
    String year = String.valueOf(LocalDate.now().getYear() - 1);
    // For last year, 2025 gives 0.25 per payment and a four-payment total of "1.0000", printed to
    // four places in the default locale.
    double amount = 0.10 + 0.01 * (LocalDate.now().getYear() - 1 - 2010);
    assertEquals(String.format(Locale.getDefault(), "%.4f", 4 * amount), amountOf(list, year));
    // Row count while collapsed, to compare after expanding and collapsing.
    int collapsed = list.getAdapter().getItemCount();
    // The top row is the latest year.
    String latestYear = labels(list).get(0);

    shadowOf(detail).clickMenuItem(R.id.action_expand);
    ShadowLooper.idleMainLooper();
    assertTrue(list.getAdapter().getItemCount() > collapsed);
    // Once expanded, the row after the latest year is one of its dated payments, labelled
    // "year-...".
    assertTrue(labels(list).toString(), labels(list).get(1).trim().startsWith(latestYear + "-"));

    shadowOf(detail).clickMenuItem(R.id.action_collapse);
    ShadowLooper.idleMainLooper();
    // Collapsing restores exactly the earlier row count.
    assertEquals(collapsed, list.getAdapter().getItemCount());
  }

  @Test
  public void newsTabListsSymbolHeadlinesAndOpensArticle() throws Exception {
    // Page 3 is the News tab.
    Fragment news = showTab(3);
    assertEquals(NewsFragment.class, news.getClass());
    RecyclerView list = (RecyclerView) news.getView();
    waitFor(() -> list.getAdapter().getItemCount() > 0);

    JsonArray all = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/stub-data.json")),
        StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("news");
    List<JsonObject> expected = new ArrayList<>();
    for (JsonElement e : all) {
      // Matching the quoted symbol inside the array's JSON text only counts an exact "ACMW" entry,
      // not a longer symbol that starts with it.
      if (e.getAsJsonObject().getAsJsonArray("symbols").toString().contains("\"ACMW\"")) expected.add(e.getAsJsonObject());
    }
    // Sorts descending by date string, which is newest first as long as the dates share one ISO
    // format.
    expected.sort((a, b) -> b.get("date").getAsString().compareTo(a.get("date").getAsString()));
    assertEquals(expected.size(), list.getAdapter().getItemCount());
    for (int i = 0; i < expected.size(); i++) {
      List<String> texts = new ArrayList<>();
      // Every text in the row is gathered, so the title may be in any TextView of it.
      texts(list.findViewHolderForAdapterPosition(i).itemView, texts);
      assertTrue(texts.toString(), texts.contains(expected.get(i).get("title").getAsString()));
    }

    list.findViewHolderForAdapterPosition(0).itemView.performClick();
    // Clicking the newest headline must start ArticleActivity.
    assertEquals(ArticleActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
  }

  // ---- helpers ----

  private Fragment showTab(int page) throws Exception {
    // Switching the page and idling lets the pager attach the tab fragment and update
    // AppState.currentPage. The fragment is then found by the "android:switcher:<viewId>:<itemId>"
    // tag that FragmentPagerAdapter gives its fragments.
    ViewPager viewPager = (ViewPager) pager.getView();
    viewPager.setCurrentItem(page);
    ShadowLooper.idleMainLooper();
    assertEquals(page, AppState.currentPage);
    String tag = "android:switcher:" + viewPager.getId() + ":" + ((FragmentPagerAdapter) viewPager.getAdapter()).getItemId(page);
    return pager.getChildFragmentManager().findFragmentByTag(tag);
  }

  private static LineDataSet dataSet(LineChart chart) {
    // The chart's first data set, which holds the closes.
    return (LineDataSet) chart.getData().getDataSetByIndex(0);
  }

  /** The chart the server answers for the days back to now, as the Charts tab asks for it. */
  private static JsonObject serverChart(int days) throws Exception {
    // Times are in epoch seconds. The 86400L literal keeps days * 86400 in long arithmetic.
    long now = System.currentTimeMillis() / 1000;
    URL url = new URL("https://query2.finance.yahoo.com/v8/finance/chart/ACMW?period1=" + (now - days * 86400L)
        + "&period2=" + now + "&interval=1d&events=div");
    try (InputStream in = url.openStream()) {
      // Returns the first element of chart.result, which holds the timestamps, quote indicators
      // and dividend events.
      return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject()
          .getAsJsonObject("chart").getAsJsonArray("result").get(0).getAsJsonObject();
    }
  }

  /**
   * Reads android.R.id.text1 of the attached children only, so just the rows currently laid out
   * are included.
   */
  private static List<String> labels(RecyclerView list) {
    List<String> labels = new ArrayList<>();
    for (int i = 0; i < list.getChildCount(); i++) {
      labels.add(((TextView) list.getChildAt(i).findViewById(android.R.id.text1)).getText().toString());
    }
    return labels;
  }

  /**
   * Returns text2 of the visible row whose text1 equals label, or null when no such row is laid
   * out.
   */
  private static String amountOf(RecyclerView list, String label) {
    for (int i = 0; i < list.getChildCount(); i++) {
      View row = list.getChildAt(i);
      if (label.equals(((TextView) row.findViewById(android.R.id.text1)).getText().toString())) {
        return ((TextView) row.findViewById(android.R.id.text2)).getText().toString();
      }
    }
    return null;
  }

  private static LocalDate weekday(LocalDate d) {
    while (d.getDayOfWeek() == DayOfWeek.SATURDAY || d.getDayOfWeek() == DayOfWeek.SUNDAY) d = d.plusDays(1);
    return d;
  }

  /**
   * Depth-first over the view tree, including empty texts.
   */
  private static void texts(View v, List<String> out) {
    if (v instanceof TextView) out.add(((TextView) v).getText().toString());
    if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
  }

  /**
   * Makes up to 200 rounds of 100 ms, about 20 s, and returns without failing on timeout. The
   * final idle delivers work posted after the condition became true.
   */
  private static void waitFor(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
      ShadowLooper.idleMainLooper();
      Thread.sleep(100);
    }
    ShadowLooper.idleMainLooper();
  }
}
