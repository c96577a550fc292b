/*
 * Tests MainActivity, the bottom-navigation screen, under Robolectric: setUp stores two groups,
 * Main and Watch, each with one ticker, and startMain opens the activity and waits until quotes
 * for both have reached the static TrackerActivity.tickerCollection. Quotes arrive from background
 * work, so waitFor alternates idling the main looper and sleeping, for about twenty seconds at
 * most. Assertions compare rows read back through DatabaseHelper, the texts collected from the
 * whole view tree, and the price quotedPrice reads from the same quote service. Context-menu
 * actions pick a menu entry by its title, so the tests do not depend on the entries' order.
 */
package com.talnenix.meldetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.PreferenceManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.database.DatabaseHelper;
import app.dividend3.AppState;
import app.dividend3.SortOrder;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnenix.meldetro.model.Group;
import com.talnenix.meldetro.model.Ticker;
import com.talnenix.meldetro.model.TickerCollection;
import com.talnenix.meldetro.view.TrackerActivity;
import com.talnenix.meldetro.view.fragments.TickerListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** MainActivity, the bottom-navigation main screen: its list, home and dashboard tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  /**
   * Helper over the app database, used both to seed tickers and to read back what the screen
   * stored.
   */
  private DatabaseHelper db;
  private MainActivity activity;

  @Before
  public void setUp() throws Exception {
    StubServer.start();
    // The static AppState flags are reset each test; groups open means the row positions the tests
    // count (group, its tickers, next group) hold.
    AppState.expandGroups = true;
    AppState.dataChanged = false;
    AppState.extendedViewChanged = false;
    AppState.showAvgYieldChanged = false;
    db = new DatabaseHelper(RuntimeEnvironment.getApplication());
    // Adds a second group after the default one, so get(0) is Main and get(1) is Watch.
    db.addGroup("Watch");
    List<Group> groups = db.getGroups();
    addTicker("ACMW", groups.get(0));
    addTicker("NORB.TO", groups.get(1));
    // Starts from an empty collection, so priceOf returns 0 until the list tab has fetched quotes,
    // and waitFor can tell when a fresh load finished.
    TrackerActivity.tickerCollection = new TickerCollection(new ArrayList<>());
  }

  private void startMain() throws Exception {
    // setup() runs the activity through resume, which shows the list tab and starts the quote
    // fetch.
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // The list tab fetches the quotes of the stored tickers when it opens.
    waitFor(() -> priceOf("ACMW") > 0 && priceOf("NORB.TO") > 0);
  }

  @Test
  public void listTabShowsGroupsAndTickersWithQuotes() throws Exception {
    startMain();
    // The list tab is the navigation graph's start destination.
    assertEquals(R.id.navigation_list, navHost().getNavController().getCurrentDestination().getId());
    List<String> texts = visibleTexts();
    assertTrue(texts.toString(), texts.containsAll(List.of("Main", "Watch", "ACMW", "NORB.TO")));
    // The row shows the price with two decimals in the default locale, so the quoted price is
    // formatted the same way before it is looked for.
    assertTrue(texts.toString(), texts.contains(String.format(Locale.getDefault(), "%.2f", quotedPrice("ACMW"))));
  }

  @Test
  public void pullToRefreshLoadsNewTickerAndItsPrice() throws Exception {
    startMain();
    // KOAL.AX is stored only after the list has loaded, so only a refresh can bring it and its
    // price onto the screen.
    addTicker("KOAL.AX", db.getGroups().get(0));
    TickerListFragment list = (TickerListFragment) navHost().getChildFragmentManager().getFragments().get(0);
    // What the pull gesture triggers: the layout's refresh listener.
    Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
    listener.setAccessible(true);
    ((SwipeRefreshLayout.OnRefreshListener) listener.get(list.getSwipeRefreshLayout())).onRefresh();
    waitFor(() -> priceOf("KOAL.AX") > 0);
    double price = quotedPrice("KOAL.AX");
    // The loaded price must match the quote within 0.001; the text check then waits until the row
    // shows it with two decimals.
    assertEquals(price, priceOf("KOAL.AX"), 0.001);
    waitFor(() -> visibleTexts().contains(String.format(Locale.getDefault(), "%.2f", price)));
    assertTrue(visibleTexts().contains("KOAL.AX"));
  }

  @Test
  public void homeShowsUpgradeNoteOnceAndDashboardShowsItsText() throws Exception {
    startMain();
    // after an upgrade: the flag TrackerPagerApp.isVersionUpgrade reads (set after the start, since
    // activities left from earlier tests are recreated when MainActivity sets the night mode)
    RuntimeEnvironment.getApplication().getSharedPreferences("myAppPrefs", 0).edit()
        .putBoolean("versionUpgrade", true).commit();
    // Cleared so that getLatestAlertDialog can only return a dialog shown by the following home
    // tap.
    ShadowAlertDialog.reset();
    activity.findViewById(R.id.navigation_home).performClick();
    ShadowLooper.idleMainLooper();
    assertTrue(visibleTexts().contains("This is home Fragment"));
    AlertDialog note = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(activity.getString(R.string.stocks_grouped),
        org.robolectric.Shadows.shadowOf(note).getMessage().toString());
    note.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // Pressing OK on the note clears the upgrade flag, which is why the second home visit below
    // shows no dialog.
    assertFalse(((TrackerPagerApp) activity.getApplication()).isVersionUpgrade());

    activity.findViewById(R.id.navigation_dashboard).performClick();
    ShadowLooper.idleMainLooper();
    assertTrue(visibleTexts().contains("This is dashboard Fragment"));
    assertFalse(visibleTexts().contains("This is home Fragment"));

    // After another reset, a null latest dialog proves the note is shown once only.
    ShadowAlertDialog.reset();
    activity.findViewById(R.id.navigation_home).performClick();
    ShadowLooper.idleMainLooper();
    assertTrue(visibleTexts().contains("This is home Fragment"));
    assertNull(ShadowAlertDialog.getLatestAlertDialog());
  }

  @Test
  public void deleteFromContextMenuRemovesTickerFromGroup() throws Exception {
    startMain();
    // Rows: Main, ACMW, Watch, NORB.TO.
    pickFromContextMenu(1, "Delete from group");
    ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
        .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();

    List<Ticker> stored = db.getTickersWithDetails();
    // Only the ticker in Watch is left, both in storage and on screen, while both group headers
    // stay.
    assertEquals(1, stored.size());
    assertEquals("NORB.TO", stored.get(0).getName());
    assertFalse(visibleTexts().contains("ACMW"));
    assertTrue(visibleTexts().containsAll(List.of("Main", "Watch", "NORB.TO")));
  }

  @Test
  public void moveDownInCustomOrderIsStored() throws Exception {
    // BRWL.L is stored after ACMW in Main before the screen opens, and the custom sort is chosen
    // by saving SortOrder.Custom's ordinal under listSort.
    addTicker("BRWL.L", db.getGroups().get(0));
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putInt("listSort", SortOrder.Custom.ordinal()).commit();
    startMain();
    // Rows: Main, ACMW, BRWL.L, Watch, NORB.TO.
    pickFromContextMenu(1, "Move down");

    List<String> order = new ArrayList<>();
    for (Ticker ticker : db.getTickersWithDetails()) order.add(ticker.getName());
    // The stored ticker order now has BRWL.L before ACMW, and the screen shows the same order.
    assertEquals(List.of("BRWL.L", "ACMW", "NORB.TO"), order);
    List<String> texts = visibleTexts();
    assertTrue(texts.toString(), texts.indexOf("BRWL.L") < texts.indexOf("ACMW"));
  }

  @Test
  public void moveToGroupFromContextMenuMovesTicker() throws Exception {
    startMain();
    // Rows: Main, ACMW, Watch, NORB.TO.
    pickFromContextMenu(1, "Move to group");
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    // Selects entry 0 of the group choice list, which the loop below shows is Watch, then confirms
    // with the positive button.
    dialog.getListView().performItemClick(null, 0, 0);
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();

    for (Ticker ticker : db.getTickersWithDetails()) {
      // NORB.TO was already in Watch, so every stored ticker must now report Watch as its group.
      assertEquals(ticker.getName(), "Watch", ticker.getGroup());
    }
    // Waits until ACMW is priced again and its row sits below the Watch header.
    waitFor(() -> priceOf("ACMW") > 0 && visibleTexts().indexOf("ACMW") > visibleTexts().indexOf("Watch"));
  }

  /**
   * Opens the context menu for the child view at this row, which appears as an AlertDialog list,
   * clicks the entry whose text equals the title and runs the looper; if no entry matches, the
   * loop runs past the end and getItem throws.
   */
  private void pickFromContextMenu(int row, String title) {
    TickerListFragment list = (TickerListFragment) navHost().getChildFragmentManager().getFragments().get(0);
    ExpandableListView rows = list.getView().findViewById(R.id.expListView);
    rows.showContextMenuForChild(rows.getChildAt(row));
    ListView items = ShadowAlertDialog.getLatestAlertDialog().getListView();
    int position = 0;
    while (!title.equals(items.getAdapter().getItem(position).toString())) position++;
    items.performItemClick(null, position, 0);
    ShadowLooper.idleMainLooper();
  }

  /**
   * Stores a ticker that has only its symbol set, in exactly one group.
   */
  private void addTicker(String symbol, Group group) {
    Ticker ticker = new Ticker();
    ticker.setName(symbol);
    db.addTicker(ticker, true, Collections.singletonList(group));
  }

  private NavHostFragment navHost() {
    return (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.navHostFragment);
  }

  /**
   * Iterates over a copy because the background load may change the shared list meanwhile; returns
   * 0 when the ticker is absent, so callers wait for a value above 0.
   */
  private static double priceOf(String symbol) {
    for (Ticker ticker : new ArrayList<>(TrackerActivity.tickerCollection.getTickerList())) {
      if (symbol.equals(ticker.getName())) {
        return ticker.getCurrent();
      }
    }
    return 0;
  }

  /** The price the stand-in server quotes now. */
  private static double quotedPrice(String symbol) throws Exception {
    try (InputStream in = new URL("https://query1.finance.yahoo.com/v7/finance/quote?symbols=" + symbol).openStream()) {
      JsonObject quote = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject()
          .getAsJsonObject("quoteResponse").getAsJsonArray("result").get(0).getAsJsonObject();
      return quote.get("regularMarketPrice").getAsDouble();
    }
  }

  /**
   * Collects every text in the activity's decor view, so tab content, list rows and headers are
   * all included.
   */
  private List<String> visibleTexts() {
    List<String> texts = new ArrayList<>();
    AppStart.collectTexts(activity.getWindow().getDecorView(), texts);
    return texts;
  }

  /**
   * Up to 200 rounds of idling the main looper and sleeping 100 ms, then one last idle so results
   * posted after the final sleep are handled before the check fails the test.
   */
  private static void waitFor(BooleanSupplier condition) throws InterruptedException {
    for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
      ShadowLooper.idleMainLooper();
      Thread.sleep(100);
    }
    ShadowLooper.idleMainLooper();
    assertTrue("timed out", condition.getAsBoolean());
  }
}
