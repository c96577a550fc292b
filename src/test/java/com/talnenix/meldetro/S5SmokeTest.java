package com.talnenix.meldetro;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

// TEMPORARY private smoke test of helper s5 (deleted after use)
@RunWith(RobolectricTestRunner.class)
public class S5SmokeTest {
  static void texts(View v, List<String> out) {
    if (v instanceof TextView) { CharSequence t = ((TextView) v).getText(); if (t != null && t.length() > 0) out.add(t.toString()); }
    if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
  }
  void run(Class<? extends Activity> c, Intent i) {
    try {
      Activity a = Robolectric.buildActivity(c, i).setup().get();
      ShadowLooper.idleMainLooper();
      List<String> t = new ArrayList<>();
      texts(a.getWindow().getDecorView(), t);
      System.out.println("S5OK " + c.getSimpleName() + " " + t);
    } catch (Throwable e) {
      System.out.println("S5FAIL " + c.getSimpleName() + " " + e);
      e.printStackTrace(System.out);
    }
  }
  @Test
  public void smoke() throws Exception {
    StubServer.start();
    android.content.Context ctx = RuntimeEnvironment.getApplication();
    run(com.talnenix.meldetro.view.TrackerActivity.class, null);
    try {
      android.net.ConnectivityManager cm = (android.net.ConnectivityManager) ctx.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
      org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(null);
      com.talnenix.meldetro.view.TrackerActivity ta = Robolectric.buildActivity(com.talnenix.meldetro.view.TrackerActivity.class).setup().get();
      java.lang.reflect.Method m = com.talnenix.meldetro.view.TrackerActivity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
      m.setAccessible(true);
      Intent d = new Intent(); d.putExtra("Symbol", "ACMW");
      m.invoke(ta, 1, Activity.RESULT_OK, d);
      d = new Intent(); d.putExtra("Symbol", "ACMW");
      m.invoke(ta, 1, Activity.RESULT_OK, d);
      System.out.println("S5 toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
      d = new Intent(); d.putExtra("Symbol", "KOAL.AX");
      m.invoke(ta, 1, Activity.RESULT_OK, d);
      for (int k = 0; k < 40; k++) { ShadowLooper.idleMainLooper(); Thread.sleep(100); }
      List<String> t = new ArrayList<>(); texts(ta.getWindow().getDecorView(), t);
      System.out.println("S5OK after add " + t);
      System.out.println("S5 db " + new app.database.DatabaseHelper(ctx).getTickersWithDetails().size());
      org.robolectric.Shadows.shadowOf(ta).clickMenuItem(R.id.sortYield);
      ta.onPause();
      System.out.println("S5 listSort " + androidx.preference.PreferenceManager.getDefaultSharedPreferences(ctx).getInt("listSort", -1));
      List<String> t2 = new ArrayList<>(); texts(ta.getWindow().getDecorView(), t2);
      System.out.println("S5OK after sort " + t2);
      org.robolectric.Shadows.shadowOf(ta).clickMenuItem(R.id.refresh);
      for (int k = 0; k < 40; k++) { ShadowLooper.idleMainLooper(); Thread.sleep(100); }
      t = new ArrayList<>(); texts(ta.getWindow().getDecorView(), t);
      System.out.println("S5OK after refresh " + t);
      System.out.println("S5 toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    } catch (Throwable e) { System.out.println("S5FAIL flow " + e); e.printStackTrace(System.out); }
    run(GroupListActivity.class, null);
    try {
      GroupListActivity g = Robolectric.buildActivity(GroupListActivity.class).setup().get();
      android.widget.EditText e = g.findViewById(R.id.group1);
      e.setText("Growth");
      e.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
      e.setText("Growth");
      e.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
      System.out.println("S5 group toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
      System.out.println("S5 groups " + new app.database.DatabaseHelper(ctx).getGroups());
    } catch (Throwable e) { System.out.println("S5FAIL groups " + e); e.printStackTrace(System.out); }
    run(com.talnenix.meldetro.pref.PrefActivity.class, null);
    run(com.talnenix.meldetro.pref.CountryListActivity.class, null);
    run(com.talnenix.meldetro.pref.CustomDividendActivity.class, null);
    run(AutoCompleteActivity.class, null);
    run(GoogleSignInActivity.class, null);
    run(MainActivity.class, null);
    run(com.talnenix.meldetro.data.backup.ImportStockListActivity.class, null);
    rss.NewsItem item = new rss.NewsItem("An article", "https://finance.yahoo.com/news/x.html", "d", new java.util.Date());
    Intent art = new Intent(ctx, ArticleActivity.class);
    art.putExtra("URL", "https://finance.yahoo.com/news/x.html");
    art.putExtra("ARTICLE", item);
    run(ArticleActivity.class, art);
    try {
      new com.talnenix.meldetro.data.service.upcoming.BootReceiver().onReceive(ctx, new Intent(Intent.ACTION_BOOT_COMPLETED));
      android.app.job.JobScheduler js = (android.app.job.JobScheduler) ctx.getSystemService(android.content.Context.JOB_SCHEDULER_SERVICE);
      System.out.println("S5OK jobs " + js.getAllPendingJobs().size());
      new data.DividendUpdater(new data.DividendDataStore(ctx)).update();
      System.out.println("S5OK updater");
    } catch (Throwable e) { System.out.println("S5FAIL bg " + e); e.printStackTrace(System.out); }
  }
}
