/*
 * Robolectric tests of the portfolio screens: PortfolioActivity2 (PortfolioActivity1 under the
 * legacy flag) reached from the launcher drawer, the holding detail StockDividendActivity opened
 * from a row, and adding, editing and swiping away transactions there. Each test stores groups,
 * tickers and transactions through DatabaseHelper, starts TrackerActivity and waits until its
 * quotes are in, then builds each screen from the intent the previous one recorded. Expected
 * totals are worked out from the stored trades and the prices in TrackerActivity.tickerCollection
 * and compared with the screens' text. The detail screen's result is handed back to the portfolio
 * by hand.
 */
package com.talnenix.meldetro.portfolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.talnenix.meldetro.R;
import com.talnenix.meldetro.model.Group;
import com.talnenix.meldetro.model.Ticker;
import com.talnenix.meldetro.model.TickerCollection;
import com.talnenix.meldetro.portfolio.stockdividend.StockDividendActivity;
import com.talnenix.meldetro.view.TrackerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import app.database.DatabaseHelper;
import app.dividend3.AppState;
import app.transaction.Transaction;
import app.transaction.TransactionType;
import stubserver.StubServer;

/**
 * Portfolio (PortfolioActivity2 from the drawer), holding detail (StockDividendActivity) and its
 * transactions, on a database seeded here and quotes from the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class PortfolioTest {

  private Context context;
  /**
   * Intent of the last detail screen openFirstHolding opened, kept so a result can later be
   * delivered to the portfolio as the reply to that request.
   */
  private Intent detailRequest;
  private DatabaseHelper db;

  @Before
  public void setUp() throws Exception {
    StubServer.start();
    context = RuntimeEnvironment.getApplication();
    db = new DatabaseHelper(context);
    TrackerActivity.tickerCollection = new TickerCollection(new ArrayList<Ticker>());
    // Static flags shared by all tests: reset so the drawer opens PortfolioActivity2 unfiltered
    // unless a test sets them.
    AppState.legacyPortfolio = false;
    AppState.isFiltered = false;
  }

  // ---- seeding -------------------------------------------------------------------------------

  private int addGroup(String name) {
    db.addGroup(name);
    for (Group g : db.getGroups()) {
      // Finds the new group's id by name; with duplicate names the first match wins.
      if (name.equals(g.getGroupName())) return g.getId();
    }
    throw new AssertionError(name);
  }

  private Group group(int id) {
    for (Group g : db.getGroups()) {
      if (g.getId() == id) return g;
    }
    throw new AssertionError(id);
  }

  private int addTicker(String symbol, int... groupIds) {
    List<Group> groups = new ArrayList<>();
    for (int id : groupIds) groups.add(group(id));
    db.addTicker(new Ticker(symbol), true, groups);
    // Returns the id the database gave the ticker, found by scanning all tickers by name.
    for (Ticker t : db.getTickersWithDetails()) {
      if (symbol.equals(t.getName())) return t.getId();
    }
    throw new AssertionError(symbol);
  }

  private void trade(int tickerId, int groupId, TransactionType type, double qty, double price) {
    trade(tickerId, groupId, type, qty, price, new Date());
  }

  private void trade(int tickerId, int groupId, TransactionType type, double qty, double price, Date date) {
    // The transaction id is 0 and the note empty; quantity, price and date go in as given, and the
    // overload without a date uses the current time.
    Transaction t = new Transaction(0, tickerId, groupId, qty, price, date, type.getValue(),
        type.toString(), "");
    db.saveTransaction(t, groupId, type, 0);
  }

  // ---- the app's path to the screens ---------------------------------------------------------

  /** Starts the launcher, waits for its quotes and picks the drawer's portfolio entry. */
  private Intent portfolioIntentFromDrawer() {
    TrackerActivity main = Robolectric.buildActivity(TrackerActivity.class).setup().get();
    waitFor("quotes on the main list", () -> {
      List<Ticker> list = TrackerActivity.tickerCollection.tickerList;
      // Waits until the list is non-empty and no ticker has a zero price, so totals computed later
      // use loaded quotes.
      for (Ticker t : list) if (t.getCurrent() == 0) return false;
      return !list.isEmpty();
    });
    NavigationView nav = main.findViewById(R.id.nav_view);
    nav.getMenu().performIdentifierAction(R.id.nav_portfolio, 0);
    Intent intent = shadowOf(main).getNextStartedActivity();
    assertNotNull(intent);
    return intent;
  }

  private static void waitFor(String what, BooleanSupplier condition) {
    // Polls for at most 20 seconds, idling the main looper and sleeping 50 ms between checks so
    // background fetches can post their results; the final idle runs whatever the last step
    // posted.
    long end = System.currentTimeMillis() + 20000;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
      ShadowLooper.idleMainLooper();
      try {
        Thread.sleep(50);
      } catch (InterruptedException e) {
        throw new RuntimeException(e);
      }
    }
    ShadowLooper.idleMainLooper();
  }

  private static Ticker quoted(String symbol) {
    for (Ticker t : TrackerActivity.tickerCollection.tickerList) {
      if (symbol.equals(t.getName())) return t;
    }
    throw new AssertionError(symbol);
  }

  private static Fragment page(FragmentActivity activity) {
    ViewPager pager = activity.findViewById(R.id.container);
    for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
      // Sections are numbered from 1: the shown tab's fragment is the one whose section_number
      // equals the pager's current item plus one.
      if (f.getArguments() != null
          && f.getArguments().getInt("section_number") == pager.getCurrentItem() + 1) return f;
    }
    throw new AssertionError("no page");
  }

  private static String text(Fragment f, int id) {
    return ((TextView) f.requireView().findViewById(id)).getText().toString();
  }

  private static String text(Activity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  private static List<String> symbols(Fragment page) {
    ListAdapter adapter = ((ListView) page.requireView().findViewById(R.id.frag_list_view)).getAdapter();
    List<String> names = new ArrayList<>();
    // The list adapter's items are Tickers, read in display order.
    for (int i = 0; i < adapter.getCount(); i++) names.add(((Ticker) adapter.getItem(i)).getName());
    return names;
  }

  private static String usd(double v) {
    // For example 1234.5 gives "$1,234.50", the form the USD totals must take.
    return String.format(Locale.US, "$%,.2f", v);
  }

  private static String pct(double v) {
    // For example 7.5 gives "7.50%".
    return String.format(Locale.US, "%.2f%%", v);
  }

  /** Opens the portfolio from the drawer and taps the first holding of the first tab. */
  private ActivityController<StockDividendActivity> openFirstHolding(FragmentActivity[] portOut) {
    FragmentActivity port =
        Robolectric.buildActivity(PortfolioActivity2.class, portfolioIntentFromDrawer()).setup().get();
    waitFor("totals", () -> text(page(port), R.id.total_value).length() > 0);
    ListView list = page(port).requireView().findViewById(R.id.frag_list_view);
    // Taps row 0; the detail screen is started for a result, so its intent is kept in
    // detailRequest for receiveResult, and portOut, when given, gets the portfolio activity.
    list.performItemClick(list.getChildAt(0), 0, 0);
    Intent detail = shadowOf(port).getNextStartedActivityForResult().intent;
    assertEquals(StockDividendActivity.class.getName(), detail.getComponent().getClassName());
    detailRequest = detail;
    if (portOut != null) portOut[0] = port;
    ActivityController<StockDividendActivity> controller =
        Robolectric.buildActivity(StockDividendActivity.class, detail).setup();
    ShadowLooper.idleMainLooper();
    return controller;
  }

  private int storedTransactions(int tickerId, int groupId) {
    return db.getTransactions(tickerId, groupId).size();
  }

  private int storedFrequency(int tickerId) {
    SQLiteDatabase sql = db.getReadableDatabase();
    try (Cursor c = sql.rawQuery("SELECT FREQUENCY FROM StockInfo WHERE TICKER_ID = ?",
        new String[] {String.valueOf(tickerId)})) {
      // Returns -1 when the ticker has no StockInfo row.
      return c.moveToFirst() ? c.getInt(0) : -1;
    }
  }

  private static RecyclerView transactions(Activity detail) {
    return detail.findViewById(R.id.transaction_recycler_view);
  }

  /** Swipes a transaction row through the ItemTouchHelper the screen attached to its list. */
  private static void swipe(RecyclerView list, int position) throws Exception {
    ItemTouchHelper helper = null;
    // Finds the ItemTouchHelper among the list's decorations, reads its private mCallback by
    // reflection and calls onSwiped directly, as a left swipe would.
    for (int i = 0; i < list.getItemDecorationCount(); i++) {
      if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
        helper = (ItemTouchHelper) list.getItemDecorationAt(i);
      }
    }
    Field field = ItemTouchHelper.class.getDeclaredField("mCallback");
    field.setAccessible(true);
    ItemTouchHelper.Callback callback = (ItemTouchHelper.Callback) field.get(helper);
    callback.onSwiped(list.findViewHolderForAdapterPosition(position), ItemTouchHelper.LEFT);
    ShadowLooper.idleMainLooper();
  }

  private static View findText(View view, String text) {
    // Depth-first search returning the first TextView whose text equals the string, or null.
    if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
    if (view instanceof android.view.ViewGroup) {
      android.view.ViewGroup g = (android.view.ViewGroup) view;
      for (int i = 0; i < g.getChildCount(); i++) {
        View found = findText(g.getChildAt(i), text);
        if (found != null) return found;
      }
    }
    return null;
  }

  /** Picks an item of the toolbar menu (the activity's and the shown tab's). */
  private static void pickMenu(Activity activity, int id) {
    // The toolbar's menu holds the activity's items and those of the shown tab, so either can be
    // picked.
    androidx.appcompat.widget.Toolbar toolbar = activity.findViewById(R.id.toolbar);
    toolbar.getMenu().performIdentifierAction(id, 0);
    ShadowLooper.idleMainLooper();
  }

  // ---- tests ---------------------------------------------------------------------------------

  @Test
  public void portfolioTabsShowHoldingsAndTotalsFromTransactionsAndPrices() {
    // Id 1 is taken as the group that exists before any test adds one, shown as the first tab.
    int main = 1;
    int mixed = addGroup("Mixed");
    int watch = addGroup("Watch");
    int acmw = addTicker("ACMW", main, mixed);
    int norb = addTicker("NORB.TO", main, mixed);
    addTicker("KOAL.AX", watch);
    // All trades are dated now; Mixed gets one buy each of ACMW and NORB.TO, giving it holdings in
    // two currencies, and KOAL.AX in Watch has no trades.
    trade(acmw, main, TransactionType.BUY, 10, 20);
    trade(acmw, main, TransactionType.BUY, 5, 26);
    trade(acmw, main, TransactionType.SELL, 3, 40);
    trade(acmw, mixed, TransactionType.BUY, 1, 30);
    trade(norb, mixed, TransactionType.BUY, 1, 30);

    Intent intent = portfolioIntentFromDrawer();
    assertEquals(PortfolioActivity2.class.getName(), intent.getComponent().getClassName());
    FragmentActivity port = Robolectric.buildActivity(PortfolioActivity2.class, intent).setup().get();
    waitFor("totals", () -> text(page(port), R.id.total_value).length() > 0);

    TabLayout tabs = port.findViewById(R.id.portofolio_tabs);
    // One tab per group, Watch included.
    assertEquals(3, tabs.getTabCount());
    assertEquals("Mixed", tabs.getTabAt(1).getText().toString());

    // Main: 15 bought at an average of 22, 3 sold: 12 held at a cost of 264.
    Fragment mainPage = page(port);
    // NORB.TO is listed in Main although its only trade is in Mixed.
    assertEquals(List.of("ACMW", "NORB.TO"), symbols(mainPage));
    Ticker q = quoted("ACMW");
    // With those numbers a price of 25 gives value 300 and gain 36 (13.64%); a dividend of 1.00
    // gives 12.00, a yield of 4.00% on value and 4.55% on the cost of 264.
    double value = 12 * q.getCurrent();
    double gain = value - 264;
    double dividends = 12 * q.getDividend();
    assertEquals(usd(value), text(mainPage, R.id.total_value));
    assertEquals(context.getString(R.string.P_L) + " " + usd(gain) + " (" + pct(gain / 264 * 100) + ")",
        text(mainPage, R.id.total_gain));
    assertEquals(context.getString(R.string.DividendTitle) + " " + usd(dividends),
        text(mainPage, R.id.total_div));
    assertEquals(context.getString(R.string.port_yield) + " " + pct(dividends / value * 100),
        text(mainPage, R.id.port_yield));
    assertEquals(context.getString(R.string.effective_yield) + " " + pct(dividends / 264 * 100),
        text(mainPage, R.id.effective_yield));
    ListView list = mainPage.requireView().findViewById(R.id.frag_list_view);
    View row = list.getChildAt(0);
    // The first row's current value is the holding's whole value.
    assertEquals(usd(value), ((TextView) row.findViewById(R.id.current_value)).getText().toString());

    // Mixed: USD and CAD holdings are not added up; Watch: no holdings, the prompt.
    ((ViewPager) port.findViewById(R.id.container)).setCurrentItem(1);
    ShadowLooper.idleMainLooper();
    assertEquals(context.getString(R.string.multiple_currencies), text(page(port), R.id.total_value));
    ((ViewPager) port.findViewById(R.id.container)).setCurrentItem(2);
    ShadowLooper.idleMainLooper();
    assertEquals(context.getString(R.string.enter_port_details), text(page(port), R.id.total_value));
  }

  @Test
  public void addingTransactionInDialogUpdatesHoldingDatabaseAndPortfolio() {
    int acmw = addTicker("ACMW", 1);
    // Dated 30 days back, so the buy made in the dialog, dated now, is the newest and lands at
    // position 0.
    trade(acmw, 1, TransactionType.BUY, 10, 20, new Date(System.currentTimeMillis() - 30L * 86400000));
    FragmentActivity[] port = new FragmentActivity[1];
    StockDividendActivity detail = openFirstHolding(port).get();
    assertEquals("10.0", text(detail, R.id.qty2));
    assertEquals("$20.00", text(detail, R.id.average_cost));

    // The FAB opens a DialogFragment tagged fragment_edit_name, whose AlertDialog holds the input
    // fields.
    detail.findViewById(R.id.fab2).performClick();
    ShadowLooper.idleMainLooper();
    DialogFragment dialogFragment = (DialogFragment)
        detail.getSupportFragmentManager().findFragmentByTag("fragment_edit_name");
    AlertDialog dialog = (AlertDialog) dialogFragment.getDialog();
    ((EditText) dialog.findViewById(R.id.qty)).setText("5");
    ((EditText) dialog.findViewById(R.id.purchase_price)).setText("26");
    ((Spinner) dialog.findViewById(R.id.freq_spinner)).setSelection(0); // monthly
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();

    // 15 held at an average of (200 + 130) / 15 = 22, total cost 330.
    assertEquals("15.0", text(detail, R.id.qty2));
    assertEquals("$22.00", text(detail, R.id.average_cost));
    assertEquals("$330.00", text(detail, R.id.total_cost));
    assertEquals(2, storedTransactions(acmw, 1));
    // The first spinner entry must be stored in StockInfo as a frequency of 12.
    assertEquals(12, storedFrequency(acmw));
    assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    Intent result = shadowOf(detail).getResultIntent();
    // The result carries isRefresh 1; this kind of intent is what receiveResult later hands to the
    // portfolio.
    assertEquals(1, result.getIntExtra("isRefresh", 0));

    // Tapping a transaction edits it in place: the newest (5 at 26) becomes 8 at 26.
    transactions(detail).findViewHolderForAdapterPosition(0).itemView.performClick();
    ShadowLooper.idleMainLooper();
    dialog = (AlertDialog) ((DialogFragment) detail.getSupportFragmentManager()
        .findFragmentByTag("fragment_edit_name")).getDialog();
    assertEquals("5.0", ((EditText) dialog.findViewById(R.id.qty)).getText().toString());
    ((EditText) dialog.findViewById(R.id.qty)).setText("8");
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();
    assertEquals("18.0", text(detail, R.id.qty2));
    // Editing replaces the row: still two stored transactions, 10 + 8 = 18 held.
    assertEquals(2, storedTransactions(acmw, 1));
    // Read again so the result sent back reflects the edit.
    result = shadowOf(detail).getResultIntent();

    // Back on the portfolio, the result updates the holding's row and the totals.
    shadowOf(port[0]).receiveResult(detailRequest, Activity.RESULT_OK, result);
    ShadowLooper.idleMainLooper();
    // The tab's value must now be 18 × the launcher's ACMW price.
    assertEquals(usd(18 * quoted("ACMW").getCurrent()), text(page(port[0]), R.id.total_value));
  }

  @Test
  public void swipeDeletesTransactionAndUndoRestoresIt() throws Exception {
    int acmw = addTicker("ACMW", 1);
    trade(acmw, 1, TransactionType.BUY, 10, 20, new Date(System.currentTimeMillis() - 30L * 86400000));
    // Dated now, so this buy is at adapter position 0.
    trade(acmw, 1, TransactionType.BUY, 5, 26);
    StockDividendActivity detail = openFirstHolding(null).get();
    RecyclerView list = transactions(detail);
    assertEquals(2, list.getAdapter().getItemCount());

    // Swipe the newest (5 at 26), then UNDO: the row is back and nothing left the database.
    swipe(list, 0);
    assertEquals(1, list.getAdapter().getItemCount());
    View undo = findText(detail.getWindow().getDecorView(), "UNDO");
    assertNotNull(undo);
    undo.performClick();
    // Five seconds of looper time lets the undo and the snackbar's timers run; afterwards nothing
    // may be missing from the database.
    shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    assertEquals(2, list.getAdapter().getItemCount());
    assertEquals(2, storedTransactions(acmw, 1));
    assertEquals("15.0", text(detail, R.id.qty2));

    // Swipe it again and let the snackbar time out: it is deleted and the holding recomputed.
    swipe(list, 0);
    // Without the undo, the same five seconds let the snackbar close and the deletion reach the
    // database: 10 at 20 remain, a cost of 200.
    shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    assertEquals(1, storedTransactions(acmw, 1));
    assertEquals(1, list.getAdapter().getItemCount());
    assertEquals("10.0", text(detail, R.id.qty2));
    assertEquals("$200.00", text(detail, R.id.total_cost));
    assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
  }

  @Test
  public void filterHidesFullySoldHoldingAndIsKept() {
    int acmw = addTicker("ACMW", 1);
    int norb = addTicker("NORB.TO", 1);
    trade(acmw, 1, TransactionType.BUY, 10, 20);
    trade(norb, 1, TransactionType.BUY, 5, 30);
    // NORB.TO is bought and sold 5, so it holds nothing and is the holding the filter hides.
    trade(norb, 1, TransactionType.SELL, 5, 35);
    Intent intent = portfolioIntentFromDrawer();
    ActivityController<PortfolioActivity2> controller =
        Robolectric.buildActivity(PortfolioActivity2.class, intent).setup();
    PortfolioActivity2 port = controller.get();
    waitFor("totals", () -> text(page(port), R.id.total_value).length() > 0);
    assertEquals(List.of("ACMW", "NORB.TO"), symbols(page(port)));

    pickMenu(port, R.id.action_filter);
    waitFor("filtered list", () -> symbols(page(port)).equals(List.of("ACMW")));
    // Pausing is when the filter must be saved under isFiltered in the default preferences.
    controller.pause();
    assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("isFiltered", false));

    // Opened again, the saved filter applies at once; picking it again shows the sold holding.
    PortfolioActivity2 again = Robolectric.buildActivity(PortfolioActivity2.class, intent).setup().get();
    waitFor("filtered list on start", () -> symbols(page(again)).equals(List.of("ACMW")));
    pickMenu(again, R.id.action_filter);
    waitFor("unfiltered list", () -> symbols(page(again)).equals(List.of("ACMW", "NORB.TO")));
  }

  @Test
  public void sortMenuReordersHoldings() {
    int acmw = addTicker("ACMW", 1);
    int norb = addTicker("NORB.TO", 1);
    trade(acmw, 1, TransactionType.BUY, 10, 20);
    trade(norb, 1, TransactionType.BUY, 10, 30);
    for (String name : List.of("Second", "Third")) {
      int group = addGroup(name);
      // The two extra groups make three tabs, holding KOAL.AX and BRWL.L, and leave Main's two
      // holdings alone.
      trade(addTicker(name.equals("Second") ? "KOAL.AX" : "BRWL.L", group), group, TransactionType.BUY, 10, 5);
    }
    PortfolioActivity2 port =
        Robolectric.buildActivity(PortfolioActivity2.class, portfolioIntentFromDrawer()).setup().get();
    waitFor("totals", () -> text(page(port), R.id.total_value).length() > 0);
    // The yield sort check rests on this order of the quotes, so it is asserted first.
    assertTrue(quoted("NORB.TO").getYield() > quoted("ACMW").getYield());
    // the first tab's view goes when the third tab shows, and comes back with it
    ViewPager pager = port.findViewById(R.id.container);
    pager.setCurrentItem(2, false);
    ShadowLooper.idleMainLooper();
    pager.setCurrentItem(0, false);
    ShadowLooper.idleMainLooper();

    pickMenu(port, R.id.sortYield); // highest yield first
    assertEquals(List.of("NORB.TO", "ACMW"), symbols(page(port)));
    // Back to ACMW then NORB.TO, which is both the order they were added and alphabetical order,
    // so this check cannot tell those two apart.
    pickMenu(port, R.id.sort);
    assertEquals(List.of("ACMW", "NORB.TO"), symbols(page(port)));
  }

  @Test
  public void refreshFromMenuUpdatesPricesAndTotals() {
    int acmw = addTicker("ACMW", 1);
    trade(acmw, 1, TransactionType.BUY, 10, 20);
    PortfolioActivity2 port =
        Robolectric.buildActivity(PortfolioActivity2.class, portfolioIntentFromDrawer()).setup().get();
    waitFor("totals", () -> text(page(port), R.id.total_value).length() > 0);
    Ticker row = (Ticker) ((ListView) page(port).requireView().findViewById(R.id.frag_list_view))
        .getAdapter().getItem(0);
    // The adapter's own Ticker is changed, so the refresh has to replace the price on that object.
    row.setCurrent(1.0); // a stale price

    // The first refresh may only start fetching the crumb; the user refreshes again.
    pickMenu(port, R.id.action_port_refresh);
    // The crumb counts as fetched once YCrumb in the CookieFile preferences is non-empty.
    waitFor("crumb", () -> !context.getSharedPreferences("CookieFile", 0).getString("YCrumb", "").isEmpty());
    pickMenu(port, R.id.action_port_refresh);
    waitFor("refreshed quote", () -> row.getCurrent() > 1.0);
    double price = quoted("ACMW").getCurrent();
    // The refreshed price must equal the launcher's, and the tab's value 10 × that price.
    assertEquals(price, row.getCurrent(), 0.001);
    assertEquals(usd(10 * price), text(page(port), R.id.total_value));
  }

  @Test
  public void dividendsAndChartMenusOpenTheirScreensWithTheHoldings() {
    int acmw = addTicker("ACMW", 1);
    trade(acmw, 1, TransactionType.BUY, 10, 20);
    // an index quotes no dividend, so the first tab's totals wait for its dividend history
    trade(addTicker("^ZQI", 1), 1, TransactionType.BUY, 1, 100);
    PortfolioActivity2 port =
        Robolectric.buildActivity(PortfolioActivity2.class, portfolioIntentFromDrawer()).setup().get();
    waitFor("totals", () -> text(page(port), R.id.total_value).length() > 0);
    android.view.Menu menu = ((androidx.appcompat.widget.Toolbar) port.findViewById(R.id.toolbar)).getMenu();
    // The refresh item must be in the toolbar menu before the other menu items are picked.
    assertNotNull(menu.findItem(R.id.action_port_refresh));

    pickMenu(port, R.id.action_dividends);
    Intent payments = shadowOf(port).getNextStartedActivity();
    assertEquals(com.talnenix.meldetro.portfolio.payment.PaymentActivity.class.getName(),
        payments.getComponent().getClassName());
    TickerCollection all = payments.getParcelableExtra("tickerList");
    // The tickerList extra carries the holdings with their quantities: ACMW first, with 10.
    assertEquals(10, all.tickerList.get(0).getQty(), 0);

    pickMenu(port, R.id.action_show_chart);
    Intent chart = shadowOf(port).getNextStartedActivity();
    assertEquals(PieChartActivity.class.getName(), chart.getComponent().getClassName());
    // tc_key carries the shown tab's collection, ACMW first.
    TickerCollection tab = chart.getParcelableExtra("tc_key");
    assertEquals("ACMW", tab.tickerList.get(0).getName());
  }

  @Test
  public void legacySettingOpensPortfolioActivity1WithTotals() {
    int acmw = addTicker("ACMW", 1);
    trade(acmw, 1, TransactionType.BUY, 10, 20);
    AppState.legacyPortfolio = true; // what the "prev_port_view" setting sets
    Intent intent = portfolioIntentFromDrawer();
    assertEquals(PortfolioActivity1.class.getName(), intent.getComponent().getClassName());
    FragmentActivity port = Robolectric.buildActivity(PortfolioActivity1.class, intent).setup().get();
    ShadowLooper.idleMainLooper();
    double value = 10 * quoted("ACMW").getCurrent();
    // PortfolioActivity1 shows its totals without a currency sign: a price of 25 gives 250.00 in
    // value and 50.00 in gain over the cost of 200.
    assertEquals(String.format(Locale.US, "%,.2f", value), text(page(port), R.id.total_value));
    assertEquals(String.format(Locale.US, "%,.2f", value - 200), text(page(port), R.id.total_gain));
    assertEquals(List.of("ACMW"), symbols(page(port)));
  }

  @Test
  public void legacyPortfolioSortsAfterTheScreenIsRecreated() {
    trade(addTicker("ACMW", 1), 1, TransactionType.BUY, 10, 20);
    trade(addTicker("NORB.TO", 1), 1, TransactionType.BUY, 10, 30);
    AppState.legacyPortfolio = true;
    ActivityController<PortfolioActivity1> controller =
        Robolectric.buildActivity(PortfolioActivity1.class, portfolioIntentFromDrawer()).setup();
    // turning the device recreates the screen with its restored tabs
    controller.recreate();
    // The sort is picked only after the recreated screen's looper work has run.
    ShadowLooper.idleMainLooper();

    pickMenu(controller.get(), R.id.sortYield); // highest yield first
    assertEquals(List.of("NORB.TO", "ACMW"), symbols(page(controller.get())));
  }

  @Test
  public void penceHoldingShowsCostAndValueInPounds() {
    int brwl = addTicker("BRWL.L", 1);
    trade(brwl, 1, TransactionType.BUY, 10, 250); // 2500 pence
    StockDividendActivity detail = openFirstHolding(null).get();
    // The average cost stays in the quoted unit at 250.00 GBp, while the total cost 10 × 250 =
    // 2500 is shown divided by 100 as 25.00; the market value is likewise 10 × price / 100, so a
    // price of 300 gives 30.00 GBp.
    assertEquals("250.00 GBp", text(detail, R.id.average_cost));
    assertEquals("25.00 GBp", text(detail, R.id.total_cost));
    assertEquals(String.format(Locale.US, "%,.2f GBp", 10 * quoted("BRWL.L").getCurrent() / 100),
        text(detail, R.id.market_value_big));
  }
}
