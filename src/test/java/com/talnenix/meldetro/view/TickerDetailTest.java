/*
 * These Robolectric tests drive the ticker detail screen, opened either by tapping a row in
 * TrackerActivity's list or directly with an intent built from the ticker that setUp stores. Each
 * test starts StubServer and stores ACMW in every group. It then uses waitFor to poll until the
 * asynchronous loads reach the views, and only then asserts. Expected values are worked out apart
 * from the app: latestAcmwDividend computes the ex and pay dates the server is expected to report,
 * and the growth test recomputes the figure from PortfolioChartsPaymentsTest.dividends. The static
 * helpers start, waitFor, find, mdy and latestAcmwDividend are also called from
 * TrackerActivityTest.
 */
package com.talnenix.meldetro.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.talnenix.meldetro.R;
import com.talnenix.meldetro.model.Ticker;
import com.talnenix.meldetro.portfolio.PortfolioChartsPaymentsTest;
import com.talnenix.meldetro.view.fragments.DetailFragment;
import com.talnenix.meldetro.view.fragments.DetailFragmentPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import app.database.DatabaseHelper;
import app.dividend3.AppState;
import app.util2.TickerBundleMapper;
import stubserver.StubServer;

/** The ticker detail screen and its Details tab, opened for ACMW of the stand-in data. */
@RunWith(RobolectricTestRunner.class)
public class TickerDetailTest {

  /**
   * Created anew for every test on the application context, so storedTicker and savedDates read
   * exactly what the screens under test wrote.
   */
  private DatabaseHelper db;

  @Before
  public void setUp() {
    StubServer.start();
    // Reset because this field is static; without it a page left by an earlier test in the same
    // process could decide which tab or page the screen opens on.
    AppState.currentPage = 0;
    db = new DatabaseHelper(RuntimeEnvironment.getApplication());
    // Stored in every group that getGroups returns, so ACMW is the first row of
    // getTickersWithDetails and storedTicker returns it.
    db.addTicker(new Ticker("ACMW"), true, db.getGroups());
  }

  @Test
  public void openingTickerFromListShowsPriceAndDates() throws Exception {
    TrackerActivity list = Robolectric.buildActivity(TrackerActivity.class).setup().get();
    // The list loads and prices its tickers asynchronously, so the test waits for a positive
    // current price before reading it as the expected figure.
    waitFor(() -> TrackerActivity.tickerCollection != null && !TrackerActivity.tickerCollection.getTickerList().isEmpty()
        && TrackerActivity.tickerCollection.getTickerList().get(0).getCurrent() > 0);
    double price = TrackerActivity.tickerCollection.getTickerList().get(0).getCurrent();
    ExpandableListView listView = find(list.getWindow().getDecorView(), ExpandableListView.class);
    // Position 0 of the expanded list is the group header, so position 1 is the first ticker row,
    // ACMW.
    listView.performItemClick(listView.getChildAt(1), 1, listView.getItemIdAtPosition(1));

    // On the phone layout a tap starts the detail activity for a result; the tablet test below
    // checks that no such activity is started.
    Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
    assertEquals(TickerDetailActivityKt.class.getName(), intent.getComponent().getClassName());
    Activity detail = start(intent).get();
    TextView exDate = detail.findViewById(R.id.ex_date);
    TextView payDate = detail.findViewById(R.id.pay_date);
    LocalDate[] dates = latestAcmwDividend();
    // The dividend dates arrive after the screen is shown, so the test polls until the ex date
    // matches and then checks the pay date without waiting again.
    waitFor(() -> mdy(dates[0]).equals(exDate.getText().toString()));

    // Only the start of the subbar is checked, with the price formatted to two decimals in the
    // default locale, the same way the price view is compared on the next line.
    assertTrue(((TextView) detail.findViewById(R.id.details_subbar)).getText().toString()
        .startsWith(String.format(Locale.getDefault(), "%.2f", price)));
    assertTrue(((TextView) detail.findViewById(R.id.market_time)).getText().length() > 0);
    assertEquals(String.format(Locale.getDefault(), "%.2f", price), ((TextView) detail.findViewById(R.id.price)).getText().toString());
    assertEquals(mdy(dates[1]), payDate.getText().toString());
  }

  @Test
  @Config(qualifiers = "sw600dp-w960dp-h600dp")
  public void onTabletTheTickerShowsInThePagerBesideTheList() throws Exception {
    // A second ticker gives the list two rows under the header, so position 2 is KOAL.AX and
    // position 1 is ACMW.
    db.addTicker(new Ticker("KOAL.AX"), true, db.getGroups());
    TrackerActivity list = Robolectric.buildActivity(TrackerActivity.class).setup().get();
    waitFor(() -> TrackerActivity.tickerCollection != null && TrackerActivity.tickerCollection.getTickerList().size() == 2);
    ExpandableListView listView = find(list.getWindow().getDecorView(), ExpandableListView.class);
    listView.performItemClick(listView.getChildAt(1), 1, listView.getItemIdAtPosition(1));
    // Runs the queued fragment transaction, so the pager shows the tapped ticker instead of
    // starting an activity.
    ShadowLooper.idleMainLooper();

    assertNull(shadowOf(list).getNextStartedActivityForResult());
    DetailFragmentPager pager = (DetailFragmentPager) list.getSupportFragmentManager().findFragmentById(R.id.contactview_fragment);
    // The pager fills its symbol view asynchronously, so the test waits for it before asserting.
    waitFor(() -> "ACMW".contentEquals(((TextView) pager.getView().findViewById(R.id.symbol)).getText()));
    assertEquals("ACMW", ((TextView) pager.getView().findViewById(R.id.symbol)).getText().toString());

    // a second tap shows the second ticker on every tab, and a split typed there is stored on it
    listView.performItemClick(listView.getChildAt(2), 2, listView.getItemIdAtPosition(2));
    ShadowLooper.idleMainLooper();
    androidx.viewpager.widget.ViewPager tabs = pager.getView().findViewById(R.id.viewPager);
    // Every tab from the last down to the first is selected in turn, and each attached child
    // fragment must carry KOAL.AX as its "symbol" argument; the fragment's toString is the failure
    // message, so a stale tab can be identified.
    for (int tab = 3; tab >= 0; tab--) {
      tabs.setCurrentItem(tab);
      ShadowLooper.idleMainLooper();
      for (Fragment f : pager.getChildFragmentManager().getFragments()) {
        if (!f.isDetached()) assertEquals(f.toString(), "KOAL.AX", f.requireArguments().getString("symbol"));
      }
    }
    TextView symbol = pager.getView().findViewById(R.id.symbol);
    assertEquals("KOAL.AX", symbol.getText().toString());
    // The split dialog holds three EditTexts under one parent: a date, then two numbers. Here they
    // are 3 and 1, so the ratio should come out as 3.
    pager.getView().findViewById(R.id.stock_split).performClick();
    ShadowLooper.idleMainLooper();
    Dialog dialog = ShadowDialog.getLatestDialog();
    ViewGroup fields = (ViewGroup) find(dialog.getWindow().getDecorView(), EditText.class).getParent();
    ((EditText) fields.getChildAt(0)).setText(LocalDate.now().minusDays(7).toString());
    ((EditText) fields.getChildAt(1)).setText("3");
    ((EditText) fields.getChildAt(2)).setText("1");
    ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();
    // Only KOAL.AX may have a stored split afterwards; ACMW, still in the database, must have
    // none, which shows the split went to the ticker on screen.
    for (Ticker t : db.getTickersWithDetails()) {
      assertEquals(t.getName(), "KOAL.AX".equals(t.getName()), t.getStockSplit() != null);
    }
  }

  @Test
  public void detailsShowTheDividendGrowthOfTheLastFiveYears() throws Exception {
    // the stand-in's history page: the newest dividend against the oldest of the last five years
    java.util.Date cutoff = java.sql.Date.valueOf(LocalDate.now().minusYears(5));
    java.util.NavigableMap<java.util.Date, Double> lastFiveYears =
        new java.util.TreeMap<>(PortfolioChartsPaymentsTest.dividends("ACMW")).tailMap(cutoff, false);
    double oldest = lastFiveYears.firstEntry().getValue();
    // Growth is newest against oldest in percent, with two decimals. For example, an oldest
    // dividend of 0.50 and a newest of 0.60 give (0.60 - 0.50) / 0.50 * 100 = "20.00%".
    String growth = String.format(Locale.getDefault(), "%.2f%%", (lastFiveYears.lastEntry().getValue() - oldest) / oldest * 100);

    Activity detail = start(detailIntent()).get();
    waitFor(() -> growth.equals(text(detail, R.id.average)));
    assertEquals(growth, text(detail, R.id.average));
  }

  @Test
  public void noteSavedInDialogIsReadBackFromDatabase() throws Exception {
    Activity detail = start(detailIntent()).get();
    EditText name = detail.findViewById(R.id.name_edit);
    // Clicking the name field opens an AlertDialog whose userInput field holds the note; the
    // positive button saves it.
    name.performClick();
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    ((EditText) dialog.findViewById(R.id.userInput)).setText("Buy below 50");
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();

    // Read back through the database helper, so the note must have been stored and not only shown.
    assertEquals("Buy below 50", db.getNote(storedTicker()));
    assertEquals("Buy below 50", name.getText().toString());
  }

  @Test
  public void splitAddedThenDeletedChangesStoredSplitAndShownFigures() throws Exception {
    ActivityController<TickerDetailActivityKt> controller = start(detailIntent());
    TickerDetailActivityKt detail = controller.get();
    // An empty ratio at the start shows that setUp stored no split for ACMW.
    assertEquals("", text(detail, R.id.split_ratio));

    shadowOf(detail).clickMenuItem(R.id.action_add_split);
    Dialog dialog = splitDialog(detail).getDialog();
    ViewGroup fields = (ViewGroup) find(dialog.getWindow().getDecorView(), EditText.class).getParent();
    ((EditText) fields.getChildAt(0)).setText(LocalDate.now().minusDays(7).toString());
    ((EditText) fields.getChildAt(1)).setText("2");
    ((EditText) fields.getChildAt(2)).setText("1");
    ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // The fields are 2 and 1, so the ratio is 2.0, which the detail view shows as "2.00" in the
    // default locale.
    String ratio = String.format(Locale.getDefault(), "%.2f", 2.0);
    waitFor(() -> ratio.equals(text(detail, R.id.split_ratio)));

    Ticker stored = storedTicker();
    assertNotNull(stored.getStockSplit());
    assertEquals(2.0, stored.getStockSplit().getRatio(), 1e-9);
    assertEquals(stored.getStockSplit().toString(), text(detail, R.id.stock_split));
    assertEquals(ratio, text(detail, R.id.split_ratio));
    // Adding a split sets RESULT_OK with the ticker's symbol under "splitDateModified", so the
    // caller can tell which ticker changed.
    assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    assertEquals("ACMW", shadowOf(detail).getResultIntent().getStringExtra("splitDateModified"));

    // Deleting takes two dialogs. First the negative button of the split dialog is pressed. The
    // looper is then idled so the confirmation dialog shows, and its positive button removes the
    // split.
    detail.findViewById(R.id.stock_split).performClick();
    ((AlertDialog) splitDialog(detail).getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    ShadowLooper.idleMainLooper();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    waitFor(() -> "".equals(text(detail, R.id.split_ratio)));

    assertNull(storedTicker().getStockSplit());
    assertEquals("", text(detail, R.id.stock_split));
    assertEquals("", text(detail, R.id.split_ratio));
  }

  @Test
  public void staleDividendDatesAreFetchedAndSaved() throws Exception {
    Ticker stored = storedTicker();
    // Dates a year old count as stale here, so opening the screen must fetch the latest ACMW dates
    // and save them.
    stored.setExDivDate(java.sql.Date.valueOf(LocalDate.now().minusYears(1)));
    stored.setdDivPayDate(java.sql.Date.valueOf(LocalDate.now().minusYears(1).plusDays(21)));
    db.saveDividendDates(stored);
    LocalDate[] dates = latestAcmwDividend();
    // savedDates joins PayDate then ExDivDate with "|", and the stored values carry a midnight
    // time part, so the expected string has the pay date first.
    String expected = dates[1] + " 00:00:00|" + dates[0] + " 00:00:00";

    Activity detail = start(detailIntent()).get();
    waitFor(() -> expected.equals(savedDates()));

    assertEquals(mdy(dates[0]), ((TextView) detail.findViewById(R.id.ex_date)).getText().toString());
    assertEquals(mdy(dates[1]), ((TextView) detail.findViewById(R.id.pay_date)).getText().toString());
  }

  @Test
  public void pollsQuoteOnlyWhileMarketRegularOnWifi() throws Exception {
    android.net.ConnectivityManager cm = (android.net.ConnectivityManager)
        RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
    // The screen is expected to poll only on a connected Wi-Fi network, so this network is set as
    // the active one before any screen starts.
    shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
        android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
        android.net.NetworkInfo.State.CONNECTED));
    // Waits until CookieChecker can load a crumb, so that a quote poll has what it needs and the
    // queue sizes below depend only on market state and network.
    waitFor(() -> new app.cookie.CookieChecker().loadCrumb(RuntimeEnvironment.getApplication()) != null);

    TickerDetailActivityKt closed = start(detailIntent("CLOSED")).get();
    // A queue size of 0 means no poll task is scheduled for a ticker whose market state is CLOSED;
    // REGULAR on Wi-Fi schedules exactly one.
    assertEquals(0, closed.getExecutor().getQueue().size());

    TickerDetailActivityKt open = start(detailIntent("REGULAR")).get();
    assertEquals(1, open.getExecutor().getQueue().size());
    String unpriced = text(open, R.id.details_subbar);
    // The subbar starts without a price; once the poll has run it changes, and its first
    // space-separated token must parse as a positive price.
    waitFor(() -> !unpriced.equals(text(open, R.id.details_subbar)));
    assertTrue(text(open, R.id.details_subbar), Double.parseDouble(text(open, R.id.details_subbar).split(" ")[0]) > 0);

    shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
        android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_MOBILE, 0, true,
        android.net.NetworkInfo.State.CONNECTED));
    TickerDetailActivityKt mobile = start(detailIntent("REGULAR")).get();
    // With a mobile network active, even REGULAR schedules nothing.
    assertEquals(0, mobile.getExecutor().getQueue().size());
  }

  // ---- helpers ----

  private Intent detailIntent(String marketState) {
    Ticker ticker = storedTicker();
    // The market state is changed only on the ticker object before it is bundled, not in the
    // database.
    ticker.setMarketState(marketState);
    return new Intent(RuntimeEnvironment.getApplication(), TickerDetailActivityKt.class).putExtras(TickerBundleMapper.toBundle(ticker));
  }

  private Ticker storedTicker() {
    // Returns the first row that getTickersWithDetails returns; with only ACMW stored by setUp,
    // that is ACMW.
    return db.getTickersWithDetails().get(0);
  }

  /** The extras TrackerActivity passes for the stored ticker. */
  private Intent detailIntent() {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), TickerDetailActivityKt.class);
    return intent.putExtras(TickerBundleMapper.toBundle(storedTicker()));
  }

  private static String text(Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  private String savedDates() {
    String id = String.valueOf(storedTicker().getId());
    try (Cursor c = db.getReadableDatabase().rawQuery("SELECT PayDate, ExDivDate FROM ExtraInfo WHERE TICKER_ID = ?",
        new String[] {id})) {
      // Returns null when the ticker has no ExtraInfo row, so a waitFor comparing against it keeps
      // polling.
      return c.moveToFirst() ? c.getString(0) + "|" + c.getString(1) : null;
    }
  }

  /** Starts the detail screen; its first start switches to night mode and recreates it. */
  static ActivityController<TickerDetailActivityKt> start(Intent intent) throws Exception {
    ActivityController<TickerDetailActivityKt> controller = Robolectric.buildActivity(TickerDetailActivityKt.class, intent).setup();
    // Idling the main looper lets work posted during setup, such as the recreation, finish before
    // the caller reads views.
    ShadowLooper.idleMainLooper();
    return controller;
  }

  private static DialogFragment splitDialog(TickerDetailActivityKt detail) {
    ShadowLooper.idleMainLooper();
    // In the activity the pager fragment sits in R.id.viewPager, while in the tablet list it sits
    // in R.id.contactview_fragment.
    DetailFragmentPager pager = (DetailFragmentPager) detail.getSupportFragmentManager().findFragmentById(R.id.viewPager);
    for (Fragment f : pager.getChildFragmentManager().getFragments()) {
      if (f instanceof DetailFragment) {
        // The split dialog is a child of the details tab under the tag "fragment_edit_name"; only
        // the first DetailFragment found is searched.
        return (DialogFragment) f.getChildFragmentManager().findFragmentByTag("fragment_edit_name");
      }
    }
    throw new AssertionError("no details tab");
  }

  /** The latest announced ACMW dividend of the data file: ex date and pay date. */
  static LocalDate[] latestAcmwDividend() {
    // Today is taken in New York time, so the computed dates do not depend on the zone of the
    // machine running the tests.
    LocalDate today = LocalDate.now(ZoneId.of("America/New_York"));
    // The search starts at the first of the month 45 days ahead and walks back one month at a
    // time. For example, starting at month 4, month 3 is skipped (3 % 3 == 0) and month 2 is taken
    // (2 % 3 == 2) if its ex date is not later than today plus 45 days.
    for (LocalDate month = today.plusDays(45).withDayOfMonth(1); ; month = month.minusMonths(1)) {
      // The ex date is the 10th of the month, moved forward to Monday if it falls on a weekend;
      // the pay date is 21 days later, moved the same way.
      LocalDate ex = weekday(month.withDayOfMonth(10));
      if (month.getMonthValue() % 3 == 2 && !ex.isAfter(today.plusDays(45))) {
        return new LocalDate[] {ex, weekday(ex.plusDays(21))};
      }
    }
  }

  private static LocalDate weekday(LocalDate d) {
    while (d.getDayOfWeek() == DayOfWeek.SATURDAY || d.getDayOfWeek() == DayOfWeek.SUNDAY) d = d.plusDays(1);
    return d;
  }

  static String mdy(LocalDate d) {
    // Month and day have no zero padding and the year has two digits, so the 5th of March is
    // written "3/5/" followed by the year.
    return d.format(DateTimeFormatter.ofPattern("M/d/yy"));
  }

  static void waitFor(BooleanSupplier done) throws InterruptedException {
    // Tries at most 200 times with 100 ms between tries, about 20 seconds, and returns without
    // failing on timeout; the caller's assertions report the failure.
    for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
      ShadowLooper.idleMainLooper();
      Thread.sleep(100);
    }
    // One more idle after the condition holds runs any UI updates it triggered before the caller
    // asserts.
    ShadowLooper.idleMainLooper();
  }

  static <T extends View> T find(View v, Class<T> type) {
    // Searches depth first and includes v itself, so the first match in child order is returned;
    // null if nothing matches.
    if (type.isInstance(v)) return type.cast(v);
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        T found = find(((ViewGroup) v).getChildAt(i), type);
        if (found != null) return found;
      }
    }
    return null;
  }
}
