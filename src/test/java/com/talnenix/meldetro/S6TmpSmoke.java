package com.talnenix.meldetro;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.database.DatabaseHelper;
import app.transaction.Transaction;
import app.transaction.TransactionType;
import com.talnenix.meldetro.model.Group;
import com.talnenix.meldetro.model.Ticker;
import com.talnenix.meldetro.model.TickerCollection;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class S6TmpSmoke {
  private void show(String title, Activity a) {
    List<String> texts = new ArrayList<>();
    AppStart.collectTexts(a.getWindow().getDecorView(), texts);
    System.out.println("S6 SCREEN " + title + ": " + texts);
  }

  @Test
  public void screens() throws Exception {
    StubServer.start();
    android.content.Context ctx = RuntimeEnvironment.getApplication();
    DatabaseHelper db = new DatabaseHelper(ctx);
    List<Group> groups = db.getGroups();
    System.out.println("S6 groups " + groups);
    Ticker t = new Ticker("ACMW");
    db.addTicker(t, true, groups.subList(0, 1));
    int gid = groups.get(0).getId();
    List<Ticker> stored = db.getTickersWithDetails();
    System.out.println("S6 stored " + stored);
    Ticker tk = stored.get(0);
    tk.setGroupID(gid);
    tk.setCurrency("USD");
    tk.setCurrent(10);
    tk.setDividend(1);
    db.saveTransaction(new Transaction(0, tk.getId(), gid, 10, 8, new Date(System.currentTimeMillis() - 400L * 86400000L), TransactionType.BUY.getValue(), TransactionType.BUY.toString(), "ACMW"), gid, TransactionType.BUY, 0);
    System.out.println("S6 transactions " + db.getPortfolioTransactions());
    List<Ticker> list = new ArrayList<>(); list.add(tk);
    Intent i = new Intent(ctx, com.talnenix.meldetro.portfolio.PortfolioActivity2.class);
    i.putExtra("tickerlist", new TickerCollection(list));
    Activity a = Robolectric.buildActivity(com.talnenix.meldetro.portfolio.PortfolioActivity2.class, i).setup().get();
    for (int k = 0; k < 20; k++) { ShadowLooper.idleMainLooper(); Thread.sleep(100); }
    show("P2", a);
    Intent i1 = new Intent(ctx, com.talnenix.meldetro.portfolio.PortfolioActivity1.class);
    i1.putExtra("tickerlist", new TickerCollection(list));
    a = Robolectric.buildActivity(com.talnenix.meldetro.portfolio.PortfolioActivity1.class, i1).setup().get();
    ShadowLooper.idleMainLooper();
    show("P1", a);
    Intent i3 = new Intent(ctx, com.talnenix.meldetro.portfolio.stockdividend.StockDividendActivity.class);
    i3.putExtra("com.div.tracker.portfolio.ticker", tk);
    a = Robolectric.buildActivity(com.talnenix.meldetro.portfolio.stockdividend.StockDividendActivity.class, i3).setup().get();
    for (int k = 0; k < 30; k++) { ShadowLooper.idleMainLooper(); Thread.sleep(100); }
    show("StockDividend", a);
    Intent i4 = new Intent(ctx, com.talnenix.meldetro.portfolio.PieChartActivity.class);
    i4.putExtra("tc_key", new TickerCollection(list));
    a = Robolectric.buildActivity(com.talnenix.meldetro.portfolio.PieChartActivity.class, i4).setup().get();
    show("Pie", a);
    Intent i5 = new Intent(ctx, com.talnenix.meldetro.portfolio.PortfolioChartActivity.class);
    i5.putExtra("tickerlist", new TickerCollection(list));
    a = Robolectric.buildActivity(com.talnenix.meldetro.portfolio.PortfolioChartActivity.class, i5).setup().get();
    ShadowLooper.idleMainLooper();
    show("PortChart", a);
    Intent i6 = new Intent(ctx, com.talnenix.meldetro.portfolio.payment.PaymentActivity.class);
    i6.putExtra("tickerList", new TickerCollection(list));
    a = Robolectric.buildActivity(com.talnenix.meldetro.portfolio.payment.PaymentActivity.class, i6).setup().get();
    for (int k = 0; k < 20; k++) { ShadowLooper.idleMainLooper(); Thread.sleep(100); }
    show("Payment", a);
  }
}
