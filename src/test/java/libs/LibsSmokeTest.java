package libs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

// TEMPORARY private smoke test of helper libs (deleted after use)
@RunWith(RobolectricTestRunner.class)
public class LibsSmokeTest {
  static void texts(View v, List<String> out) {
    if (v instanceof TextView) { CharSequence t = ((TextView) v).getText(); if (t != null && t.length() > 0) out.add(t.toString()); }
    if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
  }
  static void idle() {
    for (int i = 0; i < 20; i++) { try { Thread.sleep(150); } catch (InterruptedException e) {} ShadowLooper.idleMainLooper(); }
  }
  Activity run(Class<? extends Activity> c, Intent i) {
    try {
      Activity a = Robolectric.buildActivity(c, i).setup().get();
      idle();
      List<String> t = new ArrayList<>();
      texts(a.getWindow().getDecorView(), t);
      System.out.println("LIBSOK " + c.getSimpleName() + " " + t);
      return a;
    } catch (Throwable e) {
      System.out.println("LIBSFAIL " + c.getSimpleName() + " " + e);
      e.printStackTrace(System.out);
      return null;
    }
  }
  @Test
  public void smoke() throws Exception {
    StubServer.start();
    android.content.Context ctx = RuntimeEnvironment.getApplication();
    // data binding
    try {
      app.binding.FragmentIndexDetailBinding b = app.binding.FragmentIndexDetailBinding.inflate(android.view.LayoutInflater.from(ctx), null, false);
      b.setIndex(new com.talnenix.meldetro.model.Index(1L, "Zq Index", "US", "100", "101", "+1", "1%", "10:00", "2024-01-02", "2%", "3%", 1.0));
      b.executePendingBindings();
      System.out.println("LIBSOK binding " + b.nameText.getText() + " | " + b.changeText.getText());
    } catch (Throwable e) { System.out.println("LIBSFAIL binding " + e); e.printStackTrace(System.out); }
    // firebase db
    com.google.firebase.database.DatabaseReference ref = com.google.firebase.database.FirebaseDatabase.getInstance().getReference().child("users/u1");
    ref.setValue("hello");
    ref.addListenerForSingleValueEvent(new com.google.firebase.database.ValueEventListener() {
      public void onDataChange(com.google.firebase.database.DataSnapshot s) { System.out.println("LIBSOK firebase " + s.getValue(String.class)); }
      public void onCancelled(com.google.firebase.database.DatabaseError e) {}
    });
    idle();
    com.talnenix.meldetro.model.Ticker t = new com.talnenix.meldetro.model.Ticker("ACMW");
    t.setDescription("Acme Widgets");
    Bundle bundle = app.util2.TickerBundleMapper.toBundle(t);
    Intent di = new Intent(ctx, com.talnenix.meldetro.view.TickerDetailActivityKt.class);
    di.putExtras(bundle);
    Activity a = run(com.talnenix.meldetro.view.TickerDetailActivityKt.class, di);
    if (a != null) {
      ViewPager vp = (ViewPager) a.findViewById(com.talnenix.meldetro.R.id.detail_pager_fragment);
      System.out.println("LIBSOK pager " + vp + " count=" + (vp != null && vp.getAdapter() != null ? vp.getAdapter().getCount() : -1));
      for (int p = 0; vp != null && p < 4; p++) {
        try {
          vp.setCurrentItem(p); idle();
          List<String> tx = new ArrayList<>(); texts(vp, tx);
          System.out.println("LIBSOK page" + p + " " + tx);
        } catch (Throwable e) { System.out.println("LIBSFAIL page" + p + " " + e); e.printStackTrace(System.out); }
      }
    }
    Intent ni = new Intent(ctx, com.talnenix.meldetro.view.news.NewsActivity.class);
    ni.putExtra("ticker_string", "ACMW+NORB.TO");
    try {
      String rss = app.network2.HttpFetcher.fetchUrl("https://finance.yahoo.com/rss/headline?s=ACMW,NORB.TO");
      System.out.println("LIBSOK rss " + (rss == null ? null : rss.substring(0, Math.min(300, rss.length()))));
      System.out.println("LIBSOK parsed " + new feed.FeedParser().parse(rss).size());
    } catch (Throwable e) { System.out.println("LIBSFAIL rss " + e); e.printStackTrace(System.out); }
    Activity na = run(com.talnenix.meldetro.view.news.NewsActivity.class, ni);
    idle(); idle();
    if (na != null) { androidx.recyclerview.widget.RecyclerView rv = na.findViewById(com.talnenix.meldetro.R.id.my_recycler_view);
      System.out.println("LIBSOK news adapter " + (rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount())); }
    run(com.talnenix.meldetro.view.WatchListActivity.class, null);
    run(com.talnenix.meldetro.view.compound.ReturnActivity.class, null);
  }
}
