/*
 * Drives the group editor the way a user would, under Robolectric: each test launches the
 * tracker's main screen, opens the editor through the drawer's manage-groups item, types names
 * into the entry field and presses Enter, taps rows to rename them, and long-presses rows for the
 * move and delete menu. Assertions read the Groups table directly through groups(), so they check
 * what was stored rather than only what the list shows. openFromDrawer must run first in every
 * test, because it fills the field main that the first test later pauses and resumes.
 * AppState.dataChanged is a static flag, so setUp clears it.
 */
package com.talnenix.meldetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.talnenix.meldetro.model.RowItem;
import com.talnenix.meldetro.model.Ticker;
import com.talnenix.meldetro.view.TrackerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.database.DatabaseHelper;
import app.dividend3.AppState;
import stubserver.StubServer;

/**
 * The group editor opened from the drawer's "manage groups" entry, with its SQLite table
 * Groups.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupListActivityTest {

  /**
   * Application context, shared by the DatabaseHelper instances, the package manager lookup and
   * the string resources the toasts are compared with.
   */
  private Context context;
  /**
   * Controller of the main screen; null until openFromDrawer sets it, and kept so a test can
   * return to that screen after editing groups.
   */
  private ActivityController<TrackerActivity> main;

  @Before
  public void setUp() {
    StubServer.start();
    context = RuntimeEnvironment.getApplication();
    // The flag is static, so a true left over from another test would make the assertTrue checks
    // pass without this test's edits.
    AppState.dataChanged = false;
  }

  @Test
  public void addRenameMoveAndDeleteFromDrawer() {
    // The ticker is stored before the editor opens, in the single group getGroups() returns here,
    // which the next assertion shows is named Main.
    DatabaseHelper db = new DatabaseHelper(context);
    db.addTicker(new Ticker("ACMW"), true, db.getGroups());
    GroupListActivity activity = openFromDrawer();

    type(activity, "Income");
    type(activity, "Growth");
    // New groups are appended after Main, and each add raises the static change flag the main
    // screen relies on.
    assertEquals(Arrays.asList("Main", "Income", "Growth"), groups());
    assertTrue(AppState.dataChanged);

    // tap renames, a new group as well as the first one
    rename(activity, 1, "Dividends");
    // Position 0 is Main at this point, so after both renames the order is unchanged: Core,
    // Dividends, Growth.
    rename(activity, 0, "Core");
    assertEquals(Arrays.asList("Core", "Dividends", "Growth"), groups());

    // long-press menu: move up one step, saved as SortOrder
    longPressMenu(activity, 2, "Move up");
    assertEquals(Arrays.asList("Core", "Growth", "Dividends"), groups());
    assertEquals("Growth", ((RowItem) list(activity).getItemAtPosition(1)).getTitle());

    // long-press menu: delete after confirmation
    AppState.dataChanged = false;
    // Position 2 is now Dividends, which holds no ticker, so the delete is allowed, unlike the
    // refused case in the second test.
    longPressMenu(activity, 2, "Delete");
    confirm();
    assertEquals(Arrays.asList("Core", "Growth"), groups());
    assertEquals(2, list(activity).getAdapter().getCount());
    assertEquals(context.getString(R.string.category_is_deleted), ShadowToast.getTextOfLatestToast());
    assertTrue(AppState.dataChanged);

    // back on the main screen the list shows the renamed group
    main.pause().resume();
    ShadowLooper.idleMainLooper();
    List<String> texts = new ArrayList<>();
    AppStart.collectTexts(main.get().getWindow().getDecorView(), texts);
    assertTrue(texts.toString(), texts.contains("Core"));
    // Main must be gone, which shows the main screen reads the renamed group rather than a cached
    // name.
    assertFalse(texts.toString(), texts.contains("Main"));
  }

  @Test
  public void duplicateNameAndDeletesThatWouldLoseTickersAreRefused() {
    GroupListActivity activity = openFromDrawer();

    // Main already exists from the start, so adding it again gives the exists toast and leaves the
    // table at one row.
    type(activity, "Main");
    assertEquals(context.getString(R.string.cagegory_exists), ShadowToast.getTextOfLatestToast());
    assertEquals(Arrays.asList("Main"), groups());

    // the last group: its menu offers only delete, and delete is refused
    assertEquals(1, longPressMenuItems(activity, 0).size());
    longPressMenu(activity, 0, "Delete");
    confirm();
    assertEquals(context.getString(R.string.category_single), ShadowToast.getTextOfLatestToast());

    // a new group, renamed: its new name counts as taken
    type(activity, "Growth");
    rename(activity, 1, "Value");
    type(activity, "Value");
    assertEquals(context.getString(R.string.cagegory_exists), ShadowToast.getTextOfLatestToast());
    assertEquals(Arrays.asList("Main", "Value"), groups());

    // a group that still holds a ticker is kept
    DatabaseHelper db = new DatabaseHelper(context);
    // subList(0, 1) is Main alone, so ACMW sits in Main, and the delete of position 0 must be
    // refused with its own toast and leave both groups in place.
    db.addTicker(new Ticker("ACMW"), true, db.getGroups().subList(0, 1));
    longPressMenu(activity, 0, "Delete");
    confirm();
    assertEquals(context.getString(R.string.cannot_delete_the_category), ShadowToast.getTextOfLatestToast());
    assertEquals(Arrays.asList("Main", "Value"), groups());
  }

  /** Launcher, then the drawer's manage-groups item, then the screen it starts. */
  private GroupListActivity openFromDrawer() {
    // Uses the package's launch intent, so the main screen starts as it would from the launcher.
    Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    main = Robolectric.buildActivity(TrackerActivity.class, launch).setup();
    NavigationView nav = main.get().findViewById(R.id.nav_view);
    // Runs the drawer item's handler as a tap would; Robolectric records the activity it starts
    // instead of starting it.
    nav.getMenu().performIdentifierAction(R.id.nav_manage_categories, 0);
    Intent intent = shadowOf(main.get()).getNextStartedActivity();
    assertEquals(GroupListActivity.class.getName(), intent.getComponent().getClassName());
    // The recorded intent is used to build and set up the editor by hand; idling afterwards lets
    // work it posts during setup finish.
    GroupListActivity activity = Robolectric.buildActivity(GroupListActivity.class, intent).setup().get();
    ShadowLooper.idleMainLooper();
    return activity;
  }

  /**
   * Returns the editor's ListView after a measure and a layout at 480 by 800, because the list
   * only creates child row views once it is laid out, and getChildAt in the long-press helpers
   * needs those views.
   */
  private static ListView list(Activity activity) {
    ListView listView = activity.findViewById(android.R.id.list);
    listView.measure(0, 0);
    listView.layout(0, 0, 480, 800);
    return listView;
  }

  /** Taps a row and renames it in the dialog. */
  private static void rename(GroupListActivity activity, int position, String name) {
    shadowOf(list(activity)).performItemClick(position);
    // The rename dialog is a platform AlertDialog whose custom view is the EditText, so setting
    // its text and pressing the positive button submits the new name.
    android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    ((EditText) shadowOf(dialog).getView()).setText(name);
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();
  }

  /**
   * Enters a new group name the way the screen takes it: the text goes into the group1 field and
   * only an Enter key-down is dispatched, then the looper runs what that posts.
   */
  private static void type(GroupListActivity activity, String name) {
    EditText field = activity.findViewById(R.id.group1);
    field.setText(name);
    field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    ShadowLooper.idleMainLooper();
  }

  /** Long-presses a row and returns the context menu's entries. */
  private static List<String> longPressMenuItems(Activity activity, int position) {
    ListView listView = list(activity);
    listView.getChildAt(position).performLongClick();
    ShadowLooper.idleMainLooper();
    // The context menu appears as an AlertDialog with a list, so its entries are read from that
    // list's adapter by toString, and the menu is dismissed so the caller can open it again.
    android.app.AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
    List<String> items = new ArrayList<>();
    android.widget.ListAdapter entries = menu.getListView().getAdapter();
    for (int i = 0; i < entries.getCount(); i++) {
      items.add(entries.getItem(i).toString());
    }
    menu.dismiss();
    return items;
  }

  /** Long-presses a row and picks the context menu entry with this title. */
  private static void longPressMenu(Activity activity, int position, String title) {
    ListView listView = list(activity);
    // The menu is opened twice: once to learn the entry titles and close it, then again to click
    // the entry at the index of the title; a missing title gives index -1.
    List<String> items = longPressMenuItems(activity, position);
    listView.getChildAt(position).performLongClick();
    ShadowLooper.idleMainLooper();
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(items.indexOf(title));
    ShadowLooper.idleMainLooper();
  }

  /** Answers yes in the confirmation dialog. */
  private static void confirm() {
    // The confirmation is an AppCompat AlertDialog, which ShadowAlertDialog does not track, so it
    // is taken from ShadowDialog instead.
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();
  }

  /** Group names as the Groups table orders them. */
  private List<String> groups() {
    SQLiteDatabase db = new DatabaseHelper(context).getReadableDatabase();
    List<String> names = new ArrayList<>();
    // Orders by SortOrder with GROUP_ID breaking ties, so the result matches the saved order after
    // a move.
    try (Cursor c = db.rawQuery("SELECT NAME FROM Groups ORDER BY SortOrder, GROUP_ID", null)) {
      while (c.moveToNext()) {
        names.add(c.getString(0));
      }
    }
    // A fresh helper is opened per call and its database closed, so each read sees what the
    // activity wrote.
    db.close();
    return names;
  }
}
