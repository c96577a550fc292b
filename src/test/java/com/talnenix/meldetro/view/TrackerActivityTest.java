/*
 * These Robolectric tests start TrackerActivity from the launcher intent against StubServer and
 * check the ticker list. They cover adding symbols through AutoCompleteActivity and the group
 * picker, refreshing offline and online, a dividend edited in the detail screen, dates in the
 * extended view, the average-yield header, a sort order kept across restarts, and the context
 * menu's move and delete actions. setUp resets the static TrackerActivity and AppState fields the
 * list reads. Tests compare what rows show with the database (getTickersWithDetails and a raw
 * count on TICKERS) and with bodies read straight from the quote and dividend URLs. openSearch has
 * to run before returnResult, because it records the intent that returnResult answers.
 */
package com.talnenix.meldetro.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talnenix.meldetro.AutoCompleteActivity;
import com.talnenix.meldetro.R;
import com.talnenix.meldetro.model.Country;
import com.talnenix.meldetro.model.Items;
import com.talnenix.meldetro.model.Ticker;
import com.talnenix.meldetro.model.TickerCollection;
import com.talnenix.meldetro.view.fragments.TickerExpandListFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import app.database.DatabaseHelper;
import app.dividend3.AppState;
import app.dividend3.SortOrder;
import app.finance.UrlStrings;
import prefs.CurrencyPrefs;
import stubserver.StubServer;

/**
 * The main list: add tickers through the symbol search, refresh quotes, sort, and the
 * ticker context actions, started from the launcher against the stand-in web server.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackerActivityTest {

  /**
   * The application context; the database, preferences, strings and connectivity service are all
   * read through it.
   */
  private Context context;
  private DatabaseHelper db;
  /**
   * Set by launch and kept so the sort test can destroy the activity and start it again.
   */
  private ActivityController<TrackerActivity> controller;
  private TrackerActivity activity;

  @Before
  public void setUp() {
    StubServer.start();
    context = RuntimeEnvironment.getApplication();
    db = new DatabaseHelper(context);
    // These statics would otherwise carry tickers, quotes and view flags from an earlier test in
    // the same process into this one.
    TrackerActivity.tickerCollection = new TickerCollection(new ArrayList<Ticker>());
    TrackerActivity.quoteMap = null;
    AppState.extendedView = false;
    AppState.expandGroups = true;
    AppState.dataChanged = false;
    AppState.extendedViewChanged = false;
  }

  @Test
  public void addPicksSearchResultAndRefusesDuplicate() throws Exception {
    launch();
    AutoCompleteActivity search = openSearch();
    // The symbol search fills its drop-down asynchronously, so the test waits for at least one
    // suggestion before picking the first.
    search.searchField.setText("ACM");
    waitFor(() -> search.searchField.getAdapter() != null && search.searchField.getAdapter().getCount() > 0);
    search.searchField.showDropDown();
    ShadowLooper.idleMainLooper();
    search.searchField.setListSelection(0);
    // Completing a suggestion finishes the search with RESULT_OK and the chosen symbol under
    // "Symbol", which is then handed back to the list as its result.
    search.searchField.performCompletion();
    assertTrue(search.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
    assertEquals("ACMW", shadowOf(search).getResultIntent().getStringExtra("Symbol"));
    returnResult(shadowOf(search).getResultIntent());

    // The first add stores ACMW in the database, and after the asynchronous reload it appears as
    // the only ticker under the Main header.
    assertEquals(Collections.singletonList("ACMW"), dbNames());
    waitFor(() -> rowNames().contains("ACMW"));
    assertEquals(Arrays.asList("[Main]", "ACMW"), rowNames());

    // Done on the keyboard returns the typed text upper-cased; the symbol is listed already.
    AutoCompleteActivity typed = openSearch();
    typed.searchField.setText("acmw");
    // Done on the keyboard returns the typed text; since ACMW is already listed, the list shows
    // the symbol_in_list toast and stores nothing new.
    typed.searchField.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
    returnResult(shadowOf(typed).getResultIntent());
    assertEquals(context.getString(R.string.symbol_in_list, "ACMW"), ShadowToast.getTextOfLatestToast());
    assertEquals(Collections.singletonList("ACMW"), dbNames());
  }

  @Test
  public void searchListsOnlyTheSelectedCountriesExchanges() throws Exception {
    // Only Canada is saved as a selected country, so the search must drop symbols from the other
    // exchanges.
    CurrencyPrefs.saveCountries(context, Arrays.asList(new Country("CAN", "Canada", true)));
    launch();
    AutoCompleteActivity search = openSearch();
    // "o" is in the names of the Canadian, Australian and British stand-in companies.
    search.searchField.setText("o");
    // Only a non-null adapter is awaited, so an empty result would still reach the assertion and
    // fail there.
    waitFor(() -> search.searchField.getAdapter() != null);
    ListAdapter adapter = search.searchField.getAdapter();
    List<String> symbols = new ArrayList<>();
    for (int i = 0; i < adapter.getCount(); i++) {
      symbols.add(((Items) adapter.getItem(i)).getSymbol());
    }
    assertEquals(Collections.singletonList("NORB.TO"), symbols);
  }

  @Test
  public void severalSymbolsGoToTheGroupsPickedInTheDialog() throws Exception {
    db.addGroup("Growth");
    launch();
    // Space-separated symbols are added in one go, and the group dialog then decides which groups
    // they go into.
    returnSymbol("ACMW NORB.TO");
    pickGroups("Growth");
    // Both symbols went only to Growth, so Main stays without tickers.
    assertEquals(Arrays.asList("ACMW/Growth", "NORB.TO/Growth"), dbNamesWithGroups());

    // Refused in a group that holds it; added to another group as a second link to the same row.
    returnSymbol("ACMW");
    pickGroups("Growth");
    assertEquals(context.getString(R.string.symbol_in_list, "ACMW"), ShadowToast.getTextOfLatestToast());
    returnSymbol("ACMW");
    pickGroups("Main");
    // Picking Main adds a second group link for ACMW, listed first because Main is ordered before
    // Growth. The count on the next line proves there is still only one TICKERS row for the
    // symbol.
    assertEquals(Arrays.asList("ACMW/Main", "ACMW/Growth", "NORB.TO/Growth"), dbNamesWithGroups());
    assertEquals(1, countTickerRows("ACMW"));
    waitFor(() -> rowNames().size() == 5);
    // Both groups now have tickers, so the list shows five rows: two headers and three ticker
    // rows.
    assertEquals(Arrays.asList("[Main]", "ACMW", "[Growth]", "ACMW", "NORB.TO"), rowNames());
  }

  @Test
  public void offlineMenuRefreshStopsSpinnerThenPullFillsPriceAndYield() throws Exception {
    db.addTicker(new Ticker("ACMW"), true, db.getGroups());
    ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
    // The original network is kept so it can be restored later; null makes the list see no
    // connection.
    shadowOf(connectivity).setActiveNetworkInfo(null);
    launch();
    assertEquals(context.getString(R.string.network_connection_is_not_available), ShadowToast.getTextOfLatestToast());
    assertFalse(listFragment().swipeRefresh.isRefreshing());
    // Without a quote the price shows as "0.00"; later waits use that text to tell when a quote
    // has arrived.
    assertEquals("0.00", rowText("ACMW", R.id.price));
    // The toast is cleared so the next assertion sees only the toast from the menu refresh.
    ShadowToast.reset();
    shadowOf(activity).clickMenuItem(R.id.refresh);
    ShadowLooper.idleMainLooper();
    assertEquals(context.getString(R.string.network_connection_is_not_available), ShadowToast.getTextOfLatestToast());
    assertFalse(listFragment().swipeRefresh.isRefreshing());

    shadowOf(connectivity).setActiveNetworkInfo(network);
    // Calls the swipe listener directly instead of simulating a drag gesture.
    pull(listFragment().swipeRefresh);
    waitFor(() -> !"0.00".equals(rowText("ACMW", R.id.price)));

    // The expected values come from the same quote JSON the app fetches, so they track whatever
    // the server returns.
    JSONObject quote = new JSONObject(read(new UrlStrings().quoteUrl("ACMW")))
        .getJSONObject("quoteResponse").getJSONArray("result").getJSONObject(0);
    assertEquals(format(quote.getDouble("regularMarketPrice")), rowText("ACMW", R.id.price));
    assertEquals(format(quote.getDouble("regularMarketChange")), rowText("ACMW", R.id.change));
    assertEquals(format(quote.getDouble("dividendRate")), rowText("ACMW", R.id.div));
    assertEquals(format(quote.getDouble("dividendYield")), rowText("ACMW", R.id.yield));
    assertEquals(quote.getString("longName"), rowText("ACMW", R.id.description));
    assertFalse(listFragment().swipeRefresh.isRefreshing());
  }

  @Test
  public void editedDividendShowsWithItsYieldInDetailAndAfterARefreshInTheList() throws Exception {
    db.addTicker(new Ticker("ACMW"), true, db.getGroups());
    launch();
    waitFor(() -> !"0.00".equals(rowText("ACMW", R.id.price)));
    double price = TrackerActivity.tickerCollection.tickerList.get(0).getCurrent();
    // The expected yield is the typed dividend over the listed price; at a price of 40.00, for
    // example, 1.2 / 40 * 100 gives "3.00".
    String yield = format(1.2 / price * 100);

    // Position 1 is the first ticker row under the Main header.
    listView().performItemClick(row("ACMW"), 1, listView().getItemIdAtPosition(1));
    Activity detail = TickerDetailTest.start(shadowOf(activity).getNextStartedActivityForResult().intent).get();
    // the user edits once the history has come and set the dividend growth
    TextView growth = detail.findViewById(R.id.average);
    waitFor(() -> !"0.00%".equals(growth.getText().toString()));
    detail.findViewById(R.id.dividend).performClick();
    androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
    TickerDetailTest.find(dialog.getWindow().getDecorView(), android.widget.EditText.class).setText("1.20");
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();
    // The detail screen shows the dividend with three decimals, while the list shows it with two.
    assertEquals("1.200", ((TextView) detail.findViewById(R.id.dividend)).getText().toString());
    assertEquals(yield + "%", ((TextView) detail.findViewById(R.id.yield)).getText().toString());

    // After a refresh the list still shows 1.20 and the yield worked out from it, so the edited
    // dividend outlives the quote refresh.
    shadowOf(activity).clickMenuItem(R.id.refresh);
    waitFor(() -> TrackerActivity.tickerCollection.tickerList.get(0).getCurrent() > 0);
    assertEquals("1.20", rowText("ACMW", R.id.div));
    assertEquals(yield, rowText("ACMW", R.id.yield));
  }

  @Test
  public void upcomingAsxDatesShowOnTheRowAlsoAfterAMenuRefresh() throws Exception {
    // The extended view shows the ex and pay date columns that this test checks.
    AppState.extendedView = true;
    db.addTicker(new Ticker("KOAL.AX"), true, db.getGroups());
    // Reads the ex and pay dates for KOAL from the third and fourth cells of its table row in the
    // upcoming-dividends page.
    java.util.regex.Matcher upcoming = java.util.regex.Pattern.compile(">KOAL</a></td><td>[^<]*</td><td>([^<]+)</td><td>([^<]+)</td>")
        .matcher(read("http://www.morningstar.com.au/Stocks/UpcomingDividends"));
    String ex = null;
    String pay = null;
    while (upcoming.find()) { // a symbol listed twice keeps its last row
      ex = upcoming.group(1);
      pay = upcoming.group(2);
    }
    // ex and pay are reassigned in the loop, so lambdas cannot capture them; the array holds
    // copies that can be captured.
    String[] dates = {ex, pay};
    launch();
    waitFor(() -> dates[0].equals(rowText("KOAL.AX", R.id.exdivdate)));
    assertEquals(dates[0], rowText("KOAL.AX", R.id.exdivdate));
    assertEquals(dates[1], rowText("KOAL.AX", R.id.paydate));

    Ticker before = TrackerActivity.tickerCollection.tickerList.get(0);
    shadowOf(activity).clickMenuItem(R.id.refresh);
    // The refresh replaces the ticker objects, so the wait needs a new first ticker with a price
    // before the row is checked again.
    waitFor(() -> TrackerActivity.tickerCollection.tickerList.get(0) != before
        && TrackerActivity.tickerCollection.tickerList.get(0).getCurrent() > 0);
    assertEquals(dates[0], rowText("KOAL.AX", R.id.exdivdate));
    assertEquals(dates[1], rowText("KOAL.AX", R.id.paydate));
  }

  @Test
  public void groupHeaderShowsTheAverageYieldLabelOnlyOnceAndOnlyWhenTheSettingIsOn() throws Exception {
    db.addTicker(new Ticker("ACMW"), true, db.getGroups());
    // The flag is read when the header is drawn, so it must be set before launch.
    AppState.showAvgYield = true;
    launch();
    waitFor(() -> !"0.00".equals(rowText("ACMW", R.id.price)));
    String label = context.getString(R.string.avg_yield);
    // Child 0 is the Main header; the label must be shown exactly once in it.
    assertEquals(1, shownTexts(listView().getChildAt(0), label));

    AppState.showAvgYield = false;
    ((android.widget.BaseExpandableListAdapter) listView().getExpandableListAdapter()).notifyDataSetChanged();
    ShadowLooper.idleMainLooper();
    assertEquals(0, shownTexts(listView().getChildAt(0), label));
  }

  @Test
  public void sortByNameReordersRowsAndSurvivesRestart() throws Exception {
    // NORB.TO is added first, so before sorting the list keeps the insertion order.
    db.addTicker(new Ticker("NORB.TO"), true, db.getGroups());
    db.addTicker(new Ticker("ACMW"), true, db.getGroups());
    launch();
    waitFor(() -> !"0.00".equals(rowText("ACMW", R.id.price)));
    assertEquals(Arrays.asList("[Main]", "NORB.TO", "ACMW"), rowNames());

    shadowOf(activity).clickMenuItem(R.id.sort);
    ShadowLooper.idleMainLooper();
    assertEquals(Arrays.asList("[Main]", "ACMW", "NORB.TO"), rowNames());

    // Destroying the activity leaves the sort order only in the "listSort" preference, as the
    // ordinal of SortOrder.
    controller.pause().stop().destroy();
    assertEquals(SortOrder.ByName.ordinal(),
        PreferenceManager.getDefaultSharedPreferences(context).getInt("listSort", -1));
    launch();
    // The relaunched activity reads the stored ordinal back into sortOrder, and the rows follow it
    // once loaded.
    assertEquals(SortOrder.ByName, activity.sortOrder);
    waitFor(() -> rowNames().equals(Arrays.asList("[Main]", "ACMW", "NORB.TO")));
    assertEquals(Arrays.asList("[Main]", "ACMW", "NORB.TO"), rowNames());
  }

  @Test
  public void contextMenuMovesAndDeletesInTheDatabase() throws Exception {
    db.addGroup("Growth");
    for (String symbol : new String[] {"ACMW", "NORB.TO", "BRWL.L"}) {
      // subList(0, 1) stores each symbol only in the first group from getGroups, which
      // dbNamesWithGroups then shows as Main.
      db.addTicker(new Ticker(symbol), true, db.getGroups().subList(0, 1));
    }
    launch();
    waitFor(() -> !"0.00".equals(rowText("BRWL.L", R.id.price)));

    // Move up / down are offered only in the custom order.
    assertFalse(contextMenuTitles("ACMW").contains("Move down"));
    // Move up and Move down are offered only in the custom order, so the test switches to it
    // before moving.
    shadowOf(activity).clickMenuItem(R.id.sortUnsorted);
    ShadowLooper.idleMainLooper();
    contextMenu("ACMW", "Move down");
    // Move down swaps ACMW with the row below it in the stored custom order, and the list follows
    // that order.
    assertEquals(Arrays.asList("NORB.TO/Main", "ACMW/Main", "BRWL.L/Main"), dbNamesWithGroups());
    assertEquals(Arrays.asList("[Main]", "NORB.TO", "ACMW", "BRWL.L", "[Growth]"), rowNames());

    contextMenu("NORB.TO", "Delete from group");
    androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
    confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();
    assertEquals(Arrays.asList("ACMW/Main", "BRWL.L/Main"), dbNamesWithGroups());
    // NORB.TO was in no other group, so deleting it from Main also removes its TICKERS row.
    assertEquals(0, countTickerRows("NORB.TO"));
    assertEquals(Arrays.asList("[Main]", "ACMW", "BRWL.L", "[Growth]"), rowNames());

    contextMenu("BRWL.L", "Move to group");
    AlertDialog move = (AlertDialog) ShadowDialog.getLatestDialog();
    // The move dialog lists only Growth, the one group BRWL.L is not already in.
    assertEquals(1, move.getListView().getCount());
    assertEquals("Growth", move.getListView().getItemAtPosition(0));
    move.getListView().performItemClick(null, 0, 0);
    move.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();
    assertEquals(Arrays.asList("ACMW/Main", "BRWL.L/Growth"), dbNamesWithGroups());
    // The move reloads the list from the database and fetches the quotes again.
    waitFor(() -> rowNames().equals(Arrays.asList("[Main]", "ACMW", "[Growth]", "BRWL.L")));
    assertEquals(Arrays.asList("[Main]", "ACMW", "[Growth]", "BRWL.L"), rowNames());
  }

  // ---- helpers ----------------------------------------------------------------------------------

  /** Starts the launcher activity as Android does. */
  private void launch() {
    Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    // The package's launch intent must point to TrackerActivity, so these tests start what the
    // launcher would start.
    assertEquals(TrackerActivity.class.getName(), launch.getComponent().getClassName());
    controller = Robolectric.buildActivity(TrackerActivity.class, launch).setup();
    activity = controller.get();
    ShadowLooper.idleMainLooper();
  }

  /**
   * Written by openSearch and read by returnResult, which can deliver a result only for the intent
   * the list started.
   */
  private Intent addIntent;

  /** Menu "add": the search screen TrackerActivity starts for a result. */
  private AutoCompleteActivity openSearch() {
    shadowOf(activity).clickMenuItem(R.id.add);
    // The menu item starts the search for a result; the recorded intent is used both to build the
    // search and to answer it.
    addIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
    assertEquals(AutoCompleteActivity.class.getName(), addIntent.getComponent().getClassName());
    return Robolectric.buildActivity(AutoCompleteActivity.class, addIntent).setup().get();
  }

  private void returnResult(Intent data) {
    shadowOf(activity).receiveResult(addIntent, Activity.RESULT_OK, data);
    ShadowLooper.idleMainLooper();
  }

  /** What the search screen hands back for the given symbol text. */
  private void returnSymbol(String symbol) {
    openSearch();
    // Skips typing in the search screen and hands back the symbol text directly, as a completed
    // search would.
    returnResult(new Intent().putExtra("Symbol", symbol));
  }

  private void pickGroups(String... names) {
    androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
    List<String> groups = new ArrayList<>();
    for (int i = 0; i < dialog.getListView().getCount(); i++) {
      groups.add(dialog.getListView().getItemAtPosition(i).toString());
    }
    // Also checks the picker lists exactly Main then Growth, so each name's index is its list
    // position.
    assertEquals(Arrays.asList("Main", "Growth"), groups);
    for (String name : names) {
      int i = groups.indexOf(name);
      dialog.getListView().performItemClick(dialog.getListView().getChildAt(i), i, i);
    }
    // Confirming runs the add; the looper is idled so the toast or the database change is in place
    // before the caller checks.
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();
  }

  private TickerExpandListFragment listFragment() {
    return (TickerExpandListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.contact_list_fragment);
  }

  private ExpandableListView listView() {
    return (ExpandableListView) listFragment().getListView();
  }

  private View row(String symbol) {
    ExpandableListView list = listView();
    // Only rows currently laid out by the list are searched, so a ticker that is not on screen
    // returns null.
    for (int i = 0; i < list.getChildCount(); i++) {
      TextView name = list.getChildAt(i).findViewById(R.id.ticker_name);
      if (name != null && symbol.equals(name.getText().toString())) {
        return list.getChildAt(i);
      }
    }
    return null;
  }

  private String rowText(String symbol, int id) {
    View row = row(symbol);
    // Returns null instead of failing when the row is absent.
    return row == null ? null : ((TextView) row.findViewById(id)).getText().toString();
  }

  /** The list's rows: "[group]" for a group header, else the ticker's symbol. */
  private List<String> rowNames() {
    List<String> names = new ArrayList<>();
    ExpandableListView list = listView();
    for (int i = 0; i < list.getChildCount(); i++) {
      TextView name = list.getChildAt(i).findViewById(R.id.ticker_name);
      TextView group = list.getChildAt(i).findViewById(R.id.portfolio_name);
      // Header rows have no ticker_name view, so the portfolio_name text is used and bracketed.
      names.add(name != null ? name.getText().toString() : "[" + group.getText() + "]");
    }
    return names;
  }

  /** Long-presses the ticker's row and returns the context menu dialog. */
  private AlertDialog openContextMenu(String symbol) {
    View row = row(symbol);
    assertNotNull(symbol + " not listed", row);
    // Asserts the long press was handled before reading the latest dialog.
    assertTrue(row.performLongClick());
    ShadowLooper.idleMainLooper();
    return (AlertDialog) ShadowDialog.getLatestDialog();
  }

  private List<String> contextMenuTitles(String symbol) {
    AlertDialog menu = openContextMenu(symbol);
    List<String> titles = new ArrayList<>();
    for (int i = 0; i < menu.getListView().getCount(); i++) {
      titles.add(((MenuItem) menu.getListView().getItemAtPosition(i)).getTitle().toString());
    }
    // The menu is dismissed, so a later getLatestDialog does not return it.
    menu.dismiss();
    return titles;
  }

  private void contextMenu(String symbol, String title) {
    AlertDialog menu = openContextMenu(symbol);
    for (int i = 0; i < menu.getListView().getCount(); i++) {
      if (((MenuItem) menu.getListView().getItemAtPosition(i)).getTitle().toString().equals(title)) {
        // Picking an item by its title instead of its position keeps the test working when items
        // are hidden, such as Move down outside the custom order.
        menu.getListView().performItemClick(null, i, i);
        ShadowLooper.idleMainLooper();
        return;
      }
    }
    // Reached only when no item has the given title.
    throw new AssertionError(title + " not in the context menu of " + symbol);
  }

  private List<String> dbNames() {
    List<String> names = new ArrayList<>();
    for (Ticker ticker : db.getTickersWithDetails()) {
      names.add(ticker.getName());
    }
    return names;
  }

  /** symbol/group in the stored order (group, then custom sort order). */
  private List<String> dbNamesWithGroups() {
    List<String> names = new ArrayList<>();
    for (Ticker ticker : db.getTickersWithDetails()) {
      names.add(ticker.getName() + "/" + ticker.getGroup());
    }
    return names;
  }

  private int countTickerRows(String symbol) {
    // Counts rows in TICKERS itself, independent of group links, so shared symbols count once.
    try (Cursor c = db.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM TICKERS WHERE SYMBOL = ?", new String[] {symbol})) {
      c.moveToFirst();
      return c.getInt(0);
    }
  }

  private static String format(double value) {
    // Two decimals in the default locale, the format the list rows are compared in.
    return String.format(Locale.getDefault(), "%.2f", value);
  }

  private static String read(String url) throws Exception {
    try (InputStream in = new URL(url).openStream()) {
      // Reads the whole response body as UTF-8 so the test can parse it independently of the app.
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  /** What a pull on the top of a list does once its spinner has come down. */
  public static void pull(SwipeRefreshLayout layout) throws Exception {
    // The listener is private, so it is read by reflection; a missing field throws
    // NoSuchFieldException.
    java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
    listener.setAccessible(true);
    ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
  }

  /** How many shown texts of the view hold the given text. */
  private static int shownTexts(View view, String text) {
    // isShown is false if the view or any ancestor is hidden, so hidden labels do not count; the
    // text only has to contain the label.
    int count = view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text) ? 1 : 0;
    if (view instanceof android.view.ViewGroup) {
      for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
        count += shownTexts(((android.view.ViewGroup) view).getChildAt(i), text);
      }
    }
    return count;
  }

  /** Polls up to 20 s, running the main looper, until the condition holds. */
  private static void waitFor(BooleanSupplier condition) throws InterruptedException {
    for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
      ShadowLooper.idleMainLooper();
      Thread.sleep(100);
    }
    // One last idle runs UI work posted by whatever made the condition true; the method returns
    // without failing if the condition never held.
    ShadowLooper.idleMainLooper();
  }
}
