/*
 * Robolectric tests that drive the app as a user would: they start the launcher activity, open
 * settings from the navigation drawer, click preferences and then check the results. The results
 * checked are the job scheduler, which dependent preferences are enabled, the cookie store, the
 * country list and its effect on the symbol search, and custom dividends entered on a ticker's
 * detail screen and deleted through the list's action mode. openSettings and pref find preferences
 * on the live settings fragment. The search helper polls until the search field has an adapter.
 * saveDividendFromDetail adds a ticker to the database and enters its dividend through the detail
 * dialog.
 */
package com.talnenix.meldetro.pref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ActionMode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.google.android.material.navigation.NavigationView;
import com.talnenix.meldetro.AutoCompleteActivity;
import com.talnenix.meldetro.R;
import com.talnenix.meldetro.model.CustomDividend;
import com.talnenix.meldetro.model.Ticker;
import com.talnenix.meldetro.view.TickerDetailActivityKt;
import com.talnenix.meldetro.view.fragments.DetailFragment;
import com.talnenix.meldetro.view.TrackerActivity;
import com.talnenix.meldetro.view.customDividendList.CustomDividendListActivity;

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
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import com.talnenix.meldetro.model.Items;
import app.database.DatabaseHelper;
import app.util2.TickerBundleMapper;
import stubserver.StubServer;

/**
 * The settings screen opened from the drawer, the country filter it leads to, and the
 * custom dividends.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

  /**
   * Job id looked up in the JobScheduler; the tests expect a pending job under it only while
   * dividend notifications are on.
   */
  private static final int UPCOMING_JOB = 685923423;

  private Context context;

  @Before
  public void setUp() {
    // Runs before every test, ahead of any activity being built.
    StubServer.start();
    context = RuntimeEnvironment.getApplication();
  }

  @Test
  public void dividendNotificationsScheduleAndCancelTheJob() {
    ActivityController<PrefActivity> settings = openSettings();
    Preference notify = pref(settings, "pref_notify_dividend");
    JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);

    // The preference starts on, so the first click turns it off: no job may be pending, and both
    // dependent preferences must be disabled.
    notify.performClick(); // on (the default) -> off
    assertNull(scheduler.getPendingJob(UPCOMING_JOB));
    assertFalse(pref(settings, "notify_days").isEnabled());
    assertFalse(pref(settings, "pref_show_dividend_amount").isEnabled());

    notify.performClick(); // off -> on
    // Turning the preference back on must schedule a job under the same id, and that job must name
    // the date job service class.
    JobInfo job = scheduler.getPendingJob(UPCOMING_JOB);
    assertNotNull(job);
    assertEquals("com.talnenix.meldetro.data.service.upcoming.DateJobService", job.getService().getClassName());
    assertTrue(pref(settings, "notify_days").isEnabled());
    assertTrue(pref(settings, "pref_show_dividend_amount").isEnabled());

    // A third click checks that a job which really was scheduled gets cancelled, not only that
    // none existed at the start.
    notify.performClick(); // on -> off
    assertNull(scheduler.getPendingJob(UPCOMING_JOB));
  }

  @Test
  public void annualHistorySwitchFollowsTheNewHistorySwitch() {
    // defaults: new dividend history on, expanded annual history off
    ActivityController<PrefActivity> settings = openSettings();
    assertTrue(pref(settings, "pref_expand_annual_history").isEnabled());

    // The expanded annual history switch depends on the new history switch, so turning the new
    // history off disables it.
    pref(settings, "pref_new_dividend_history").performClick(); // on -> off
    assertFalse(pref(settings, "pref_expand_annual_history").isEnabled());
  }

  @Test
  public void clearCookiesEmptiesCookieFile() {
    // commit() writes synchronously, so both keys are stored before the settings screen opens.
    context.getSharedPreferences("CookieFile", 0).edit().putString("cookie", "B=abc").putString("crumb", "x1").commit();
    ActivityController<PrefActivity> settings = openSettings();

    pref(settings, "pref_clear_cookies").performClick();
    // Lets posted main-thread work, such as the toast, run before the assertions.
    ShadowLooper.idleMainLooper();

    assertTrue(context.getSharedPreferences("CookieFile", 0).getAll().isEmpty());
    assertEquals(context.getString(R.string.cookies_cleared), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void selectedCountriesAreSavedAndLimitTheSearch() {
    // no selection saved: every country counts
    assertTrue(search("a").contains("ACMW"));

    ActivityController<PrefActivity> settings = openSettings();
    pref(settings, "country_selection").performClick();
    // Clicking the preference starts the country list; the shadow records that intent, and it is
    // replayed to build the activity.
    Intent intent = shadowOf(settings.get()).getNextStartedActivity();
    ActivityController<CountryListActivity> countries =
        Robolectric.buildActivity(CountryListActivity.class, intent).setup();
    ListView list = countries.get().findViewById(R.id.listView1);
    // A ListView creates its row views only after measure and layout; without this, getChildAt
    // would return null.
    layout(list);
    // With no saved selection, the first row starts checked.
    assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.checkBox1)).isChecked());

    CheckBox selectAll = countries.get().findViewById(R.id.selectAll);
    // Two clicks on select-all first check and then uncheck every row, so the single Australia
    // click below is the only selection.
    selectAll.performClick(); // all on
    selectAll.performClick(); // all off
    layout(list);
    assertFalse(((CheckBox) list.getChildAt(0).findViewById(R.id.checkBox1)).isChecked());
    View australia = list.getChildAt(1);
    assertEquals("Australia", ((TextView) australia.findViewById(R.id.code)).getText().toString());
    australia.findViewById(R.id.checkBox1).performClick();
    // Leaving the screen stores the selection; the list opened again below reads it back.
    countries.get().onBackPressed();

    // opened again, only the saved country is checked
    list = Robolectric.buildActivity(CountryListActivity.class, intent).setup().get().findViewById(R.id.listView1);
    layout(list);
    assertFalse(((CheckBox) list.getChildAt(0).findViewById(R.id.checkBox1)).isChecked());
    assertTrue(((CheckBox) list.getChildAt(1).findViewById(R.id.checkBox1)).isChecked());

    // the settings summary shows the saved selection when the screen comes back
    settings.pause().resume();
    assertEquals("[AUS]", pref(settings, "country_selection").getSummary().toString());

    // only the Australian exchange and the index exchanges are kept now
    List<String> kept = search("a");
    // The list is passed as the failure message, so a failing check prints every symbol that was
    // offered. ACMW and NORB.TO must now be dropped, while KOAL.AX stays.
    assertFalse(kept.toString(), kept.contains("ACMW"));
    assertFalse(kept.toString(), kept.contains("NORB.TO"));
    assertTrue(kept.toString(), kept.contains("KOAL.AX"));
  }

  @Test
  public void customDividendFromDetailIsListedAndDeleted() {
    // the detail screen's dividend: tap, type, save
    saveDividendFromDetail("ACMW", "1.25");

    // The saved dividend must appear in both list screens: first here, then in
    // CustomDividendActivity below.
    ListView custom = Robolectric.buildActivity(CustomDividendListActivity.class).setup().get()
        .findViewById(R.id.custom_list);
    assertEquals(1, custom.getAdapter().getCount());
    assertEquals("ACMW", ((CustomDividend) custom.getAdapter().getItem(0)).getSymbol());

    CustomDividendActivity list = Robolectric.buildActivity(CustomDividendActivity.class).setup().get();
    ListView listView = list.findViewById(R.id.lv_tickers);
    ListAdapter adapter = listView.getAdapter();
    assertEquals(1, adapter.getCount());
    // The text "1.25" typed into the dialog must come back as the float 1.25.
    assertEquals(1.25f, ((CustomDividend) adapter.getItem(0)).getDividend(), 1e-6);

    // check the row, then the action mode's delete
    listView.setItemChecked(0, true);
    // Checking a row in multi-choice mode starts an action mode that ListView keeps in a private
    // field, so reflection is used to reach its menu.
    ActionMode mode = ReflectionHelpers.getField(listView, "mChoiceActionMode");
    mode.getMenu().performIdentifierAction(R.id.menu_delete, 0);
    ShadowLooper.idleMainLooper();

    assertEquals(0, adapter.getCount());
    // Deleting must remove the entry from the stored preferences as well as from the adapter.
    assertFalse(prefs.CurrencyPrefs.readAll(context).containsKey("ACMW"));
  }

  @Test
  public void rowsDeletedInTwoActionModesRemoveTheirOwnDividends() {
    saveDividendFromDetail("ACMW", "1.25");
    saveDividendFromDetail("NORB.TO", "0.5");
    ListView listView = Robolectric.buildActivity(CustomDividendActivity.class).setup().get()
        .findViewById(R.id.lv_tickers);

    // Each round checks row 0, which after the first deletion is the other ticker. Each round
    // therefore starts a fresh action mode, and the test proves the second mode deletes its own
    // row.
    for (int round = 0; round < 2; round++) {
      listView.setItemChecked(0, true);
      ActionMode mode = ReflectionHelpers.getField(listView, "mChoiceActionMode");
      mode.getMenu().performIdentifierAction(R.id.menu_delete, 0);
      ShadowLooper.idleMainLooper();
    }

    assertEquals(0, listView.getAdapter().getCount());
    // readAll is printed on failure, so any leftover entry is visible.
    assertTrue(prefs.CurrencyPrefs.readAll(context).toString(), prefs.CurrencyPrefs.readAll(context).isEmpty());
  }

  /** A ticker of the list, opened in its detail screen as the list does; its dividend tapped and edited. */
  private void saveDividendFromDetail(String symbol, String amount) {
    DatabaseHelper db = new DatabaseHelper(context);
    // The new ticker is added to every group the database returns.
    db.addTicker(new Ticker(symbol), true, db.getGroups());
    Ticker ticker = null;
    // The loop keeps the last stored ticker whose name matches; if none matches, ticker stays
    // null.
    for (Ticker stored : db.getTickersWithDetails()) {
      if (stored.getName().equals(symbol)) {
        ticker = stored;
      }
    }
    // The ticker is passed to the detail screen as a bundle built by TickerBundleMapper.
    Intent intent = new Intent(context, TickerDetailActivityKt.class).putExtras(TickerBundleMapper.toBundle(ticker));
    TickerDetailActivityKt detail = Robolectric.buildActivity(TickerDetailActivityKt.class, intent).setup().get();
    ShadowLooper.idleMainLooper();
    // The detail fragment may sit inside another fragment, so findDetail searches the nested
    // managers too.
    DetailFragment fragment = findDetail(detail.getSupportFragmentManager());
    assertNotNull("no detail fragment", fragment);
    fragment.requireView().findViewById(R.id.dividend).performClick();
    ShadowLooper.idleMainLooper();
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    // The dialog's input is found by walking its view tree, so no view id is needed.
    findEditText(dialog.getWindow().getDecorView()).setText(amount);
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();
  }

  /**
   * Depth-first search: each fragment is tested first, then its child fragments, and the first
   * match is returned; null means none was found.
   */
  private static DetailFragment findDetail(FragmentManager manager) {
    for (Fragment f : manager.getFragments()) {
      if (f instanceof DetailFragment) {
        return (DetailFragment) f;
      }
      DetailFragment inner = findDetail(f.getChildFragmentManager());
      if (inner != null) {
        return inner;
      }
    }
    return null;
  }

  /**
   * Depth-first walk of a view tree that returns the first EditText found, or null if there is
   * none.
   */
  private static EditText findEditText(View view) {
    if (view instanceof EditText) {
      return (EditText) view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        EditText found = findEditText(((ViewGroup) view).getChildAt(i));
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /** Launcher, then the drawer's settings item, then the screen it starts. */
  private ActivityController<PrefActivity> openSettings() {
    // Starts the app the way the launcher would.
    Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    TrackerActivity main = Robolectric.buildActivity(TrackerActivity.class, launch).setup().get();
    NavigationView nav = main.findViewById(R.id.nav_view);
    nav.getMenu().performIdentifierAction(R.id.nav_settings, 0);
    // Settings is started for a result, so its intent is read from the shadow's list of
    // started-for-result activities.
    Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
    assertEquals(PrefActivity.class.getName(), intent.getComponent().getClassName());
    ActivityController<PrefActivity> settings = Robolectric.buildActivity(PrefActivity.class, intent).setup();
    ShadowLooper.idleMainLooper();
    return settings;
  }

  /**
   * Returns the preference with the given key from the PreferenceFragmentCompat hosted in
   * android.R.id.content; this is null if no such key exists.
   */
  private static Preference pref(ActivityController<PrefActivity> settings, String key) {
    PreferenceFragmentCompat fragment = (PreferenceFragmentCompat)
        settings.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
    return fragment.findPreference(key);
  }

  /**
   * Exact 480 by 2000 pixel measure and layout, tall enough to show the rows the tests read.
   */
  private static void layout(View view) {
    view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
    view.layout(0, 0, 480, 2000);
  }

  /** Types the text in the symbol search and returns the symbols it offers. */
  private static List<String> search(String text) {
    AutoCompleteActivity activity = Robolectric.buildActivity(AutoCompleteActivity.class).setup().get();
    activity.searchField.setText(text);
    List<String> symbols = new ArrayList<>();
    // The adapter arrives asynchronously. This polls at most 200 times with 50 ms sleeps, about 10
    // seconds, and idles the main looper each pass so that posted results get delivered.
    for (int i = 0; i < 200 && activity.searchField.getAdapter() == null; i++) {
      ShadowLooper.idleMainLooper();
      try {
        Thread.sleep(50);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
    ListAdapter adapter = activity.searchField.getAdapter();
    assertNotNull("no search answer", adapter);
    for (int i = 0; i < adapter.getCount(); i++) {
      // Every suggestion is an Items, and only its symbol is collected.
      symbols.add(((Items) adapter.getItem(i)).getSymbol());
    }
    return symbols;
  }
}
