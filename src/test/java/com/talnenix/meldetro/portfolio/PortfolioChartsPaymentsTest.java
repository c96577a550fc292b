/*
 * Robolectric tests that reach the pie-chart and dividend-payment screens as a user would:
 * TrackerActivity is started and idled until every ticker has a price, then drawer and menu items
 * are triggered and each recorded intent is used to build the next activity. hold stores holdings
 * in the database and notes each quantity in the held map, which the expected values are computed
 * from. Expected slices, totals and rows are worked out again from the quotes in
 * TrackerActivity.tickerCollection and from the dividend history page, then compared with what the
 * screens' charts and list adapters hold, with rows sorted within each month first.
 */
package com.talnenix.meldetro.portfolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.google.android.material.navigation.NavigationView;
import com.talnenix.meldetro.R;
import com.talnenix.meldetro.model.Group;
import com.talnenix.meldetro.model.History;
import com.talnenix.meldetro.model.IStock;
import com.talnenix.meldetro.model.Ticker;
import com.talnenix.meldetro.model.TickerCollection;
import com.talnenix.meldetro.portfolio.payment.PaymentActivity;
import com.talnenix.meldetro.view.TrackerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.database.DatabaseHelper;
import app.transaction.Transaction;
import app.transaction.TransactionType;
import data.DividendDataStore;
import data.DividendUpdater;
import format.CurrencyFormatter2;
import stubserver.StubServer;

/**
 * Portfolio pie charts (PortfolioChartActivity from the drawer, PieChartActivity from the
 * portfolio screen) and dividend payments (PaymentActivity from the portfolio's "Dividends"),
 * started from the launcher on holdings stored in the database, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class PortfolioChartsPaymentsTest {

  private Context context;
  private DatabaseHelper db;
  /**
   * hold takes ticker ids to be 1, 2, 3… in the order tickers are added, because the database is
   * new for each test.
   */
  private int nextTickerId;
  /**
   * Quantity per symbol as passed to hold, read back when expected payouts are computed.
   */
  private final Map<String, Double> held = new HashMap<>();

  @Before
  public void setUp() throws Exception {
    StubServer.start();
    context = RuntimeEnvironment.getApplication();
    db = new DatabaseHelper(context);
    nextTickerId = 1;
    // Clears the static collection so quotesLoaded and quote see only this test's tickers.
    TrackerActivity.tickerCollection = new TickerCollection(new ArrayList<Ticker>());
  }

  @Test
  public void chartScreenDrawsOnePiePerGroupWithValue() throws Exception {
    Group main = db.getGroups().get(0);
    hold(main, "ACMW", 10);
    hold(main, "^ZQI", 1);
    db.addGroup("Income");
    db.addGroup("Watch");
    // Income is taken as the second group, after the default one; Watch comes third and gets no
    // holdings.
    Group income = db.getGroups().get(1);
    hold(income, "NORB.TO", 50);
    hold(income, "KOAL.AX", 100);

    TrackerActivity tracker = startTracker();
    Activity charts = openFromDrawer(tracker, R.id.nav_portfolio_charts);

    // "Watch" holds nothing, so only the two groups with a value get a tab
    ViewPager pager = charts.findViewById(R.id.container);
    assertEquals(2, pager.getAdapter().getCount());
    assertEquals("Main", pager.getAdapter().getPageTitle(0));
    assertEquals("Income", pager.getAdapter().getPageTitle(1));

    // Main: one slice per holding, weighted by its value
    PieChart pie = pieOf(charts, 0);
    // Slices are fractions of the group's value: ACMW at 10 × 50 = 500 and ^ZQI at 1 × 500 = 500
    // would give 0.5 each.
    double acmw = 10 * quote("ACMW").getCurrent();
    double zqi = 1 * quote("^ZQI").getCurrent();
    List<PieEntry> entries = pie.getData().getDataSet().getEntries();
    assertEquals(2, entries.size());
    Map<String, Float> slices = new HashMap<>();
    for (PieEntry e : entries) {
      // Labels are trimmed before the lookup, and the values are compared to 1e-4.
      slices.put(e.getLabel().trim(), e.getValue());
    }
    assertEquals(acmw / (acmw + zqi), slices.get("ACMW"), 1e-4);
    assertEquals(zqi / (acmw + zqi), slices.get("^ZQI"), 1e-4);
    // The description must be the portfolio-value label followed by the total formatted by
    // CurrencyFormatter2 with the same arguments.
    assertEquals(context.getString(R.string.portfolio_value) + ": "
        + new CurrencyFormatter2().format(acmw + zqi, 0, "USD"), pie.getDescription().getText());

    // Income holds Canadian and Australian dollars: no chart, a notice instead
    assertNull(pieOf(charts, 1).getData());
    // texts gathers every non-empty TextView in the window, so the notice counts wherever the page
    // puts it.
    assertTrue(texts(charts.getWindow().getDecorView())
        .contains(context.getString(R.string.stocks_single_currency)));
  }

  @Test
  public void chartScreenWithoutHoldingsAsksForAPortfolio() throws Exception {
    // ACMW is added without transactions, so no group has a value: the pager gets no pages and a
    // toast asks for a portfolio.
    db.addTicker(new Ticker("ACMW"), true, db.getGroups());

    Activity charts = openFromDrawer(startTracker(), R.id.nav_portfolio_charts);

    ViewPager pager = charts.findViewById(R.id.container);
    assertEquals(0, pager.getAdapter().getCount());
    assertEquals(context.getString(R.string.create_portfolio), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void portfolioShowChartDrawsThePortfolioPie() throws Exception {
    Group main = db.getGroups().get(0);
    hold(main, "ACMW", 10);
    hold(main, "^ZQI", 2);

    Activity portfolio = openFromDrawer(startTracker(), R.id.nav_portfolio);
    // The menu click only records the intent; PieChartActivity is then built from it by hand.
    shadowOf(portfolio).clickMenuItem(R.id.action_show_chart);
    Intent intent = shadowOf(portfolio).getNextStartedActivity();
    assertEquals(PieChartActivity.class.getName(), intent.getComponent().getClassName());
    Activity pieScreen = Robolectric.buildActivity(PieChartActivity.class, intent).setup().get();

    PieChart pie = pieScreen.findViewById(R.id.pie_chart);
    double acmw = 10 * quote("ACMW").getCurrent();
    double zqi = 2 * quote("^ZQI").getCurrent();
    List<PieEntry> entries = pie.getData().getDataSet().getEntries();
    assertEquals(2, entries.size());
    // Entries must keep holding order here, so the first slice is ACMW; the description's English
    // label is written out literally.
    assertEquals("ACMW", entries.get(0).getLabel().trim());
    assertEquals(acmw / (acmw + zqi), entries.get(0).getValue(), 1e-4);
    assertEquals("Portfolio value: " + new CurrencyFormatter2().format(acmw + zqi, 0, "USD"),
        pie.getDescription().getText());
  }

  @Test
  public void upcomingTabListsHoldingsInTheMonthOfTheirPayment() throws Exception {
    Group main = db.getGroups().get(0);
    // Between them these two always have a payment announced within the next three months
    hold(main, "ACMW", 10);
    hold(main, "KOAL.AX", 100);
    // the dividend-date update stores the announced ex-dividend dates
    new DividendUpdater(new DividendDataStore(context)).update();

    // Row 0 of the payments pager is the upcoming tab.
    PaymentActivity payments = openPayments(startTracker());
    List<IStock> rows = rowsOf(payments, 0);

    Calendar now = Calendar.getInstance();
    int month = now.get(Calendar.MONTH);
    String[] names = new DateFormatSymbols().getMonths();
    List<String> expected = new ArrayList<>();
    int listed = 0;
    // Builds the expected list for this month and the next two; k % 12 wraps, so November (month
    // 10) gives months 10, 11 and 0. Every one of the three months gets a header even when no
    // holding pays in it.
    for (int k = month; k < month + 3; k++) {
      List<String> rowsInMonth = new ArrayList<>();
      Set<String> currencies = new HashSet<>();
      double total = 0;
      for (String symbol : new String[] {"ACMW", "KOAL.AX"}) {
        Ticker t = quote(symbol);
        Calendar pay = Calendar.getInstance();
        pay.setTime(t.getdDivPayDate());
        if (pay.get(Calendar.MONTH) == k % 12) {
          // one of four payments a year of the annual dividend
          double amount = held.get(symbol) * t.getDividend() / 4;
          rowsInMonth.add(symbol + " " + round2(amount));
          currencies.add(t.getCurrency());
          total += amount;
        }
      }
      // The header total is 0 when the month's rows are in more than one currency, otherwise the
      // sum of its rows.
      expected.add("header " + names[k % 12] + " " + round2(currencies.size() > 1 ? 0 : total));
      expected.addAll(rowsInMonth);
      listed += rowsInMonth.size();
    }
    assertTrue("no holding pays within three months", listed > 0);
    List<String> actual = new ArrayList<>();
    for (IStock row : rows) {
      // Headers come as History rows whose symbol holds the month name, so they are told apart by
      // type.
      boolean header = row instanceof History;
      actual.add(header ? "header " + row.getSymbol() + " " + round2(row.getDividendPayout())
          : row.getSymbol() + " " + round2(row.getDividendPayout()));
    }
    assertEquals(sortedWithinMonths(expected), sortedWithinMonths(actual));
  }

  @Test
  public void receivedTabListsTheLastTwelveMonthsOfPayouts() throws Exception {
    Group main = db.getGroups().get(0);
    hold(main, "ACMW", 10);
    hold(main, "BRWL.L", 20);
    // an index pays nothing: its history fetch answers without dividends
    hold(main, "^ZQI", 1);

    PaymentActivity payments = openPayments(startTracker());
    ViewPager pager = payments.findViewById(R.id.pager);
    // Showing page 1 starts the history load; the loop idles up to 200 times, about 20 seconds of
    // sleeps, until the progress bar is no longer VISIBLE.
    pager.setCurrentItem(1);
    Fragment past = fragmentAt(payments, 1);
    View spinner = past.getView().findViewById(R.id.progress_bar);
    for (int i = 0; i < 200 && spinner.getVisibility() == View.VISIBLE; i++) {
      idle();
    }
    assertEquals(View.GONE, spinner.getVisibility());

    // expected: the dividends the stand-in lists, paid in the 12 months before this one
    Calendar end = Calendar.getInstance();
    // The window runs from the first of this month a year ago to the first of this month, both
    // ends excluded, at the current time of day.
    end.set(Calendar.DAY_OF_MONTH, 1);
    Calendar start = (Calendar) end.clone();
    start.add(Calendar.YEAR, -1);
    Map<String, List<String>> byMonth = new HashMap<>();
    Map<String, Double> totals = new HashMap<>();
    Map<String, Set<String>> currencies = new HashMap<>();
    SimpleDateFormat monthYear = new SimpleDateFormat("MMMM yyyy");
    for (String symbol : new String[] {"ACMW", "BRWL.L"}) {
      for (Map.Entry<Date, Double> div : dividends(symbol).entrySet()) {
        if (div.getKey().after(start.getTime()) && div.getKey().before(end.getTime())) {
          // Amounts of .L symbols are divided by 100: a 5.0 dividend on 20 BRWL.L gives 1.00.
          double payout = div.getValue() * held.get(symbol) / (symbol.endsWith(".L") ? 100 : 1);
          String key = monthYear.format(div.getKey());
          byMonth.computeIfAbsent(key, k -> new ArrayList<>()).add(symbol + " " + round2(payout));
          totals.merge(key, payout, Double::sum);
          // This set gathers symbols per month, so a month where both ACMW and BRWL.L paid is
          // expected with a header total of 0.
          currencies.computeIfAbsent(key, k -> new HashSet<>()).add(symbol);
        }
      }
    }
    // At least four months with payouts, so the comparison covers several headers.
    assertTrue(byMonth.size() >= 4);
    List<String> expected = new ArrayList<>();
    // Walks back from last month (i = 1) to twelve months ago, newest first; only months with
    // payouts get a header and their rows.
    for (int i = 1; i <= 12; i++) {
      Calendar m = Calendar.getInstance();
      m.set(Calendar.DAY_OF_MONTH, 1);
      m.add(Calendar.MONTH, -i);
      String key = monthYear.format(m.getTime());
      if (byMonth.containsKey(key)) {
        expected.add("header " + key + " " + round2(currencies.get(key).size() > 1 ? 0 : totals.get(key)));
        expected.addAll(byMonth.get(key));
      }
    }
    List<String> actual = new ArrayList<>();
    for (IStock row : rowsOf(payments, 1)) {
      // Every row of this tab is a History, and the headers are the rows without a date.
      History h = (History) row;
      actual.add(h.getDate() == null ? "header " + h.getSymbol() + " " + round2(h.getDividendPayout())
          : h.getSymbol() + " " + round2(h.getDividendPayout()));
    }
    assertEquals(sortedWithinMonths(expected), sortedWithinMonths(actual));
  }

  // ---- helpers ----

  /** A holding as the holding screen stores it: the ticker in the group and two buys on different dates. */
  private void hold(Group group, String symbol, double qty) {
    List<Group> groups = new ArrayList<>();
    groups.add(group);
    db.addTicker(new Ticker(symbol), true, groups);
    int id = nextTickerId++;
    held.put(symbol, qty);
    long day = 24L * 3600 * 1000;
    // Two buys, 500 and 200 days back, take 40% and 60% of qty at 10.0 each: qty 10 is stored as 4
    // then 6.
    for (double[] buy : new double[][] {{0.4, 500}, {0.6, 200}}) {
      Date bought = new Date(System.currentTimeMillis() - (long) buy[1] * day);
      db.saveTransaction(new Transaction(0, id, group.getId(), qty * buy[0], 10.0, bought, 1, "BUY", symbol),
          group.getId(), TransactionType.BUY, 0);
    }
  }

  /** The launcher, once it has the quotes of all its tickers. */
  private TrackerActivity startTracker() throws Exception {
    TrackerActivity tracker = Robolectric.buildActivity(TrackerActivity.class).setup().get();
    // Idles the main looper and sleeps 100 ms up to 200 times, roughly 20 seconds, before the
    // assertion reports that quotes did not load.
    for (int i = 0; i < 200 && !quotesLoaded(); i++) {
      idle();
    }
    assertTrue("quotes not loaded", quotesLoaded());
    return tracker;
  }

  private static boolean quotesLoaded() {
    List<Ticker> list = TrackerActivity.tickerCollection.tickerList;
    // An empty list counts as not loaded, so a test with no tickers in the collection always runs
    // into the assertion.
    if (list.isEmpty()) {
      return false;
    }
    for (Ticker t : list) {
      if (t.getCurrent() <= 0) {
        return false;
      }
    }
    return true;
  }

  private static Ticker quote(String symbol) {
    for (Ticker t : TrackerActivity.tickerCollection.tickerList) {
      if (symbol.equals(t.getName())) {
        return t;
      }
    }
    // Fails with the symbol as message when the launcher's list lacks it.
    throw new AssertionError(symbol);
  }

  private static Activity openFromDrawer(TrackerActivity tracker, int item) throws Exception {
    NavigationView nav = tracker.findViewById(R.id.nav_view);
    nav.getMenu().performIdentifierAction(item, 0);
    Intent intent = shadowOf(tracker).getNextStartedActivity();
    // The screen class is read from the recorded intent, so one helper serves any drawer entry.
    Class<? extends Activity> screen =
        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
    idle();
    return activity;
  }

  private static PaymentActivity openPayments(TrackerActivity tracker) throws Exception {
    Activity portfolio = openFromDrawer(tracker, R.id.nav_portfolio);
    shadowOf(portfolio).clickMenuItem(R.id.action_dividends);
    Intent intent = shadowOf(portfolio).getNextStartedActivity();
    PaymentActivity payments = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
    idle();
    return payments;
  }

  private static Fragment fragmentAt(androidx.fragment.app.FragmentActivity activity, int position) {
    // The chart screen's pager is R.id.container and the payments screen's is R.id.pager; pages
    // are found by the tag format FragmentPagerAdapter gives them, android:switcher:<pager
    // id>:<position>.
    ViewPager pager = activity.findViewById(R.id.container) != null
        ? activity.findViewById(R.id.container) : activity.findViewById(R.id.pager);
    for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
      if (("android:switcher:" + pager.getId() + ":" + position).equals(f.getTag())) {
        return f;
      }
    }
    throw new AssertionError("no page " + position);
  }

  private static PieChart pieOf(Activity charts, int position) {
    return fragmentAt((androidx.fragment.app.FragmentActivity) charts, position).getView()
        .findViewById(R.id.pie_chart);
  }

  private static List<IStock> rowsOf(PaymentActivity payments, int position) {
    ListView list = fragmentAt(payments, position).getView().findViewById(android.R.id.list);
    // A missing adapter fails here instead of giving an empty row list.
    assertNotNull(list.getAdapter());
    List<IStock> rows = new ArrayList<>();
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      rows.add((IStock) list.getAdapter().getItem(i));
    }
    return rows;
  }

  /** Ex-dividend date and amount of each dividend on the stand-in's history page. */
  public static Map<Date, Double> dividends(String symbol) throws Exception {
    URL url = new URL("https://finance.yahoo.com/quote/" + symbol + "/history?period1=1136091600&period2="
        + System.currentTimeMillis() / 1000 + "&filter=div");
    String page;
    try (InputStream in = url.openStream(); Scanner s = new Scanner(in, "UTF-8")) {
      // The \A delimiter makes next() return the whole page as one string.
      page = s.useDelimiter("\\A").next();
    }
    Map<Date, Double> out = new HashMap<>();
    // Each match takes a date written as three-letter month, day and four-digit year, and the
    // amount in the strong tag that follows it in a Dividend row; dates are parsed in US English.
    // Two dividends on the same date keep the last amount.
    Matcher m = Pattern.compile("<span>([A-Z][a-z]{2} \\d{1,2}, \\d{4})</span></td><td[^>]*><strong>([0-9.]+)</strong> <span>Dividend")
        .matcher(page);
    SimpleDateFormat f = new SimpleDateFormat("MMM d, yyyy", Locale.US);
    while (m.find()) {
      out.put(f.parse(m.group(1)), Double.parseDouble(m.group(2)));
    }
    return out;
  }

  /** Rows within one month may come in any order; months and headers keep theirs. */
  private static List<String> sortedWithinMonths(List<String> rows) {
    // For example [header Jan, B, A, header Feb, C] becomes [header Jan, A, B, header Feb, C];
    // rows before the first header are sorted as a block of their own.
    List<String> out = new ArrayList<>();
    List<String> block = new ArrayList<>();
    for (String row : rows) {
      if (row.startsWith("header ")) {
        Collections.sort(block);
        out.addAll(block);
        block.clear();
        out.add(row);
      } else {
        block.add(row);
      }
    }
    Collections.sort(block);
    out.addAll(block);
    return out;
  }

  private static String round2(double v) {
    // Locale.US keeps a decimal point whatever the default locale, so expected and actual strings
    // compare.
    return String.format(Locale.US, "%.2f", v);
  }

  private static List<String> texts(View view) {
    List<String> out = new ArrayList<>();
    // Walks the view tree depth-first, collecting the text of every TextView that has any.
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      out.add(((TextView) view).getText().toString());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        out.addAll(texts(((ViewGroup) view).getChildAt(i)));
      }
    }
    return out;
  }

  private static void idle() throws InterruptedException {
    ShadowLooper.idleMainLooper();
    // The sleep lets background threads go on between looper idles.
    Thread.sleep(100);
  }
}
