/*
 * Robolectric tests of the app's background work: the two periodic jobs scheduled at app start and
 * again by the boot receiver, the upcoming-dividend notification from DateJobService,
 * dividend-date saving by DivDatesService and DivDailyJob, the RefreshTask quote refresh, and
 * TickerService's notification channel. StubServer is started once for the class, before any test
 * or helper asks for quotes. Each test gets a fresh DatabaseHelper and an empty static ticker
 * collection. Expected values are not hard-coded: helpers fetch the same quote data through
 * QuoteServerTest.get and read stored rows with raw SQL, and QuoteServerTest.await is used to wait
 * for work that finishes on other threads.
 */
package com.talnenix.meldetro.data.service;

import static app.finance.QuoteServerTest.await;
import static app.finance.QuoteServerTest.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.talnenix.meldetro.data.service.divdates.DivDailyJob;
import com.talnenix.meldetro.data.service.divdates.DivDatesService;
import com.talnenix.meldetro.data.service.upcoming.BootReceiver;
import com.talnenix.meldetro.data.service.upcoming.DateJobService;
import com.talnenix.meldetro.model.Ticker;
import com.talnenix.meldetro.model.TickerCollection;
import com.talnenix.meldetro.portfolio.stockdividend.StockDividendActivity;
import com.talnenix.meldetro.pref.PrefActivity;
import com.talnenix.meldetro.view.TrackerActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.cache.RefreshTask;
import app.cookie.CookieChecker;
import app.database.DatabaseHelper;
import app.service.TickerService;
import app.transaction.Transaction;
import app.transaction.TransactionType;
import stubserver.StubServer;

/**
 * Background work of job 20: job scheduling at app start and at boot, the upcoming-dividend
 * notifications, the dividend-date update and the hourly refresh, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

  /**
   * Job ids looked up among the scheduler's pending jobs: the upcoming-dividend job
   * (DateJobService) must be under the first and the daily dividend-date job (DivDailyJob) under
   * the second.
   */
  private static final int UPCOMING_JOB = 685923423;
  private static final int DAILY_JOB = 493863041;
  /**
   * Symbols the notification test chooses among; daysToPayDate asks for the pay dates of all of
   * them in a single quote request, joined by commas.
   */
  private static final String[] PAYERS = {"ACMW", "NORB.TO", "KOAL.AX", "BRWL.L"};

  private Application app;
  private DatabaseHelper db;

  @BeforeClass
  public static void startServer() throws Exception {
    StubServer.start();
  }

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    db = new DatabaseHelper(app);
    // Resets the static collection shared with TrackerActivity, so tickers or a dirty flag left by
    // an earlier test cannot reach RefreshTask.
    TrackerActivity.tickerCollection = new TickerCollection(new ArrayList<>());
  }

  @Test
  public void appStartSchedulesBothJobs() {
    // Nothing is scheduled by the test itself, so both jobs must already be pending from
    // application start-up, each periodic and limited to unmetered networks.
    Map<Integer, JobInfo> jobs = pendingJobs();
    assertEquals(DateJobService.class.getName(), jobs.get(UPCOMING_JOB).getService().getClassName());
    assertEquals(DivDailyJob.class.getName(), jobs.get(DAILY_JOB).getService().getClassName());
    for (JobInfo job : jobs.values()) {
      assertTrue(job.isPeriodic());
      assertEquals(JobInfo.NETWORK_TYPE_UNMETERED, job.getNetworkType());
    }
  }

  @Test
  public void bootBroadcastReschedulesJobsAndSkipsNotificationsWhenOff() {
    Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
    // Declared in the manifest, so it is reached at boot, before the app has run.
    List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(boot, 0);
    assertEquals(1, receivers.size());
    assertEquals(BootReceiver.class.getName(), receivers.get(0).activityInfo.name);

    // Cancelling first makes the count below depend only on what the boot broadcast schedules, not
    // on jobs left from app start.
    scheduler().cancelAll();
    app.sendBroadcast(boot);
    // The receiver runs on the main looper, so idling it delivers the broadcast before the count
    // is checked.
    ShadowLooper.idleMainLooper();
    assertEquals(2, pendingJobs().size());

    // With the dividend-notification setting off, the receiver must schedule only the daily job;
    // commit writes synchronously, so the value is stored before the broadcast is sent.
    PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_notify_dividend", false).commit();
    scheduler().cancelAll();
    app.sendBroadcast(boot);
    ShadowLooper.idleMainLooper();
    assertEquals(Collections.singleton(DAILY_JOB), pendingJobs().keySet());
  }

  @Test
  public void dateJobNotifiesHeldTickerPayingWithinDaysOnly() throws Exception {
    // Of the symbols paying ahead, the nearest (at least 3 days off) and one at least 4 days after it.
    Map<String, Long> days = daysToPayDate();
    // Picks the symbol with the smallest day count of at least 3; with days {ACMW=2, NORB.TO=5,
    // KOAL.AX=12, BRWL.L=7}, near is NORB.TO because ACMW is too close.
    String near = null;
    for (String symbol : PAYERS) {
      Long d = days.get(symbol);
      if (d != null && d >= 3 && (near == null || d < days.get(near))) near = symbol;
    }
    // Any symbol at least 4 days after near qualifies, and the last one in PAYERS order is kept;
    // in the example above 5 + 4 = 9, so BRWL.L (7) fails and far is KOAL.AX (12).
    String far = null;
    for (String symbol : PAYERS) {
      Long d = days.get(symbol);
      if (near != null && d != null && d >= days.get(near) + 4) far = symbol;
    }
    // The message is the whole day map, so a failure shows why no pair was found; a null near also
    // ends here because far then stays null.
    assertNotNull(days.toString(), far);
    holdTickers(near, far);
    // The window is near's day count plus one: with near 5 days off and far at least 9,
    // notify_days 6 takes in near but not far, which is why exactly one notification is expected.
    // It is written to the "preferences" file, not the default preferences.
    app.getSharedPreferences("preferences", 0).edit()
        .putString("notify_days", String.valueOf(days.get(near) + 1)).commit();
    // The crumb must be loadable before the job starts its quote requests.
    awaitCrumb();

    DateJobService service = Robolectric.buildService(DateJobService.class).create().get();
    // Returning true tells the platform the work goes on asynchronously; the job gets no
    // parameters and the test then waits until it calls jobFinished.
    assertTrue(service.onStartJob(null));
    await(() -> shadowOf(service).getIsJobFinished());

    NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    List<Notification> posted = shadowOf(manager).getAllNotifications();
    assertEquals(1, posted.size());
    // Looked up by the id 4001 the job must post under; the channel id and title are checked
    // against fixed values.
    Notification notification = shadowOf(manager).getNotification(4001);
    assertEquals("DividendTracker_Channel_id_", notification.getChannelId());
    assertEquals(app.getString(com.talnenix.meldetro.R.string.dividend_date_due),
        notification.extras.getString(Notification.EXTRA_TITLE));
    // name, pay date, and the dividend amount times the 100 held
    String[] text = notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString().split("\t\t ");
    assertEquals(near, text[0]);
    // The amount may be formatted with a decimal comma, so it is changed to a point before
    // parsing.
    assertTrue(text[2], Double.parseDouble(text[2].replace(',', '.')) > 0);
    Intent open = shadowOf(notification.contentIntent).getSavedIntent();
    assertEquals(StockDividendActivity.class.getName(), open.getComponent().getClassName());
    // The tap intent must carry the notified holding as a parcel under this key.
    Ticker ticker = open.getParcelableExtra("com.div.tracker.portfolio.ticker");
    assertEquals(near, ticker.getName());
    // Tapping it opens the holding's screen.
    StockDividendActivity holding = Robolectric.buildActivity(StockDividendActivity.class, open).setup().get();
    ShadowLooper.idleMainLooper();
    assertEquals(near, holding.getSupportActionBar().getTitle().toString());
  }

  @Test
  public void settingsDividendDateUpdateSavesDatesOfKnownTickers() throws Exception {
    // ZZZZ is added beside NORB.TO; after the update it must still have no stored dates, while
    // NORB.TO's are replaced.
    db.addTicker(new Ticker("NORB.TO"), true, db.getGroups());
    db.addTicker(new Ticker("ZZZZ"), true, db.getGroups());
    Ticker stored = db.getTickersWithDetails().stream().filter(t -> t.getName().equals("NORB.TO")).findFirst().get();
    // Seeds an old pay and ex-dividend date, so the later assertions can only pass if the service
    // overwrites them.
    Date old = new GregorianCalendar(2020, 5, 15).getTime();
    stored.setExDivDate(old);
    stored.setdDivPayDate(old);
    db.saveDividendDates(stored);
    PrefActivity settings = Robolectric.buildActivity(PrefActivity.class).setup().get();
    // The settings fragment is looked up in android.R.id.content; clicking the dividend-date
    // preference must start DivDatesService, which Robolectric records instead of running.
    PreferenceFragmentCompat fragment = (PreferenceFragmentCompat)
        settings.getSupportFragmentManager().findFragmentById(android.R.id.content);
    Preference update = fragment.findPreference("pref_div_dates_key");
    update.performClick();
    Intent started = shadowOf(app).getNextStartedService();
    assertEquals(DivDatesService.class.getName(), started.getComponent().getClassName());

    // The service is built and started by hand with the recorded intent; stopping itself is what
    // marks its work as done.
    DivDatesService service = Robolectric.buildService(DivDatesService.class, started).create().startCommand(0, 1).get();
    await(() -> shadowOf(service).isStoppedBySelf());

    // Expected dates come from the server's calendar-events answer; dates[0] is the stored pay
    // date and dates[1] the ex-dividend date, compared on their first 10 characters with the
    // formatted dates.
    JSONObject events = get("https://query2.finance.yahoo.com/v10/finance/quoteSummary/NORB.TO?modules=calendarEvents")
        .getJSONObject("quoteSummary").getJSONArray("result").getJSONObject(0).getJSONObject("calendarEvents");
    String[] dates = storedDates().get("NORB.TO");
    assertEquals(events.getJSONObject("dividendDate").getString("fmt"), dates[0].substring(0, 10));
    assertEquals(events.getJSONObject("exDividendDate").getString("fmt"), dates[1].substring(0, 10));
    assertFalse(storedDates().containsKey("ZZZZ"));
  }

  @Test
  public void dailyJobSavesDatesAndFinishes() {
    db.addTicker(new Ticker("ACMW"), true, db.getGroups());
    DivDailyJob job = Robolectric.buildService(DivDailyJob.class).create().get();
    // The job is run directly; it must store ACMW's dates, call jobFinished and not ask to be
    // rescheduled.
    assertTrue(job.onStartJob(null));
    await(() -> shadowOf(job).getIsJobFinished());
    assertTrue(storedDates().containsKey("ACMW"));
    assertFalse(shadowOf(job).getIsRescheduleNeeded());
  }

  @Test
  public void hourlyRefreshUpdatesListedTickersQuotes() throws Exception {
    Ticker ticker = new Ticker("BRWL.L");
    // The ticker object itself is asserted afterwards, so the refresh must update the instance
    // held in the static collection.
    TrackerActivity.tickerCollection = new TickerCollection(new ArrayList<>(Collections.singletonList(ticker)));
    awaitCrumb();

    // run is called on the test thread; idling the main looper then lets any handling posted to it
    // finish before the checks.
    new RefreshTask().run();
    ShadowLooper.idleMainLooper();

    JSONObject quote = get("https://query1.finance.yahoo.com/v7/finance/quote?symbols=BRWL.L&fields=regularMarketPrice")
        .getJSONObject("quoteResponse").getJSONArray("result").getJSONObject(0);
    // The price must match the server's regularMarketPrice within 1e-9, and the GBp currency, a
    // positive dividend and the dirty flag show that the rest of the quote was applied to the
    // collection.
    assertEquals(quote.getDouble("regularMarketPrice"), ticker.getCurrent(), 1e-9);
    assertEquals("GBp", ticker.getCurrency());
    assertTrue(ticker.getDividend() > 0);
    assertTrue(TrackerActivity.tickerCollection.isDirty());
  }

  @Test
  public void tickerServiceNotifiesOnItsChannel() {
    Robolectric.buildService(TickerService.class).create().startCommand(0, 1);
    NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    // Id 23428908 is the notification the service must post on start; its channel must be
    // registered, since from Android 8 notifications on an unknown channel are not shown.
    Notification notification = shadowOf(manager).getNotification(23428908);
    assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
  }

  // ---- helpers --------------------------------------------------------------------------------

  private JobScheduler scheduler() {
    return (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
  }

  private Map<Integer, JobInfo> pendingJobs() {
    Map<Integer, JobInfo> jobs = new HashMap<>();
    // Keyed by job id; pendingJobs is called again after each change, so every check sees the
    // current schedule.
    for (JobInfo job : scheduler().getAllPendingJobs()) jobs.put(job.getId(), job);
    return jobs;
  }

  /** Adds the symbols to the default group and buys 100 of each, as the portfolio screens do. */
  private void holdTickers(String... symbols) {
    // Every ticker in the database gets a buy of 100 at 10.0, dated 30 days back, not only the
    // given symbols, so this is called once per test after the other tickers are added.
    for (String symbol : symbols) db.addTicker(new Ticker(symbol), true, db.getGroups());
    for (Ticker ticker : db.getTickersWithDetails()) {
      Transaction buy = new Transaction(0, ticker.getId(), ticker.getGroupID(), 100, 10.0,
          new Date(System.currentTimeMillis() - 30L * 86400000L), TransactionType.BUY.getValue(), "BUY");
      db.saveTransaction(buy, ticker.getGroupID(), TransactionType.BUY, 0);
    }
  }

  /** Symbol -> stored {PayDate, ExDivDate}. */
  private Map<String, String[]> storedDates() {
    Map<String, String[]> dates = new HashMap<>();
    SQLiteDatabase sql = db.getReadableDatabase();
    // The inner join leaves out tickers that have no ExtraInfo row, so a missing symbol key means
    // no dates were saved for it.
    try (Cursor c = sql.rawQuery("SELECT t.SYMBOL, e.PayDate, e.ExDivDate FROM ExtraInfo e"
        + " INNER JOIN TICKERS t ON t.ID = e.TICKER_ID", null)) {
      while (c.moveToNext()) dates.put(c.getString(0), new String[]{c.getString(1), c.getString(2)});
    }
    return dates;
  }

  /** Days from today to each payer's announced pay date, as the server answers. */
  private static Map<String, Long> daysToPayDate() throws Exception {
    JSONArray result = get("https://query1.finance.yahoo.com/v7/finance/quote?symbols="
        + String.join(",", PAYERS) + "&fields=dividendDate").getJSONObject("quoteResponse").getJSONArray("result");
    Map<String, Long> days = new HashMap<>();
    for (int i = 0; i < result.length(); i++) {
      JSONObject quote = result.getJSONObject(i);
      // dividendDate arrives in epoch seconds; dividing by 86400 gives the epoch day (864000 gives
      // day 10), and subtracting today's epoch day leaves the days ahead, negative once the date
      // has passed. Symbols missing from the answer are also missing from the map.
      long payDay = quote.getLong("dividendDate") / 86400;
      days.put(quote.getString("symbol"), payDay - LocalDate.now().toEpochDay());
    }
    return days;
  }

  /** Loads the cookie and crumb as the app does, waiting for the background fetch. */
  private void awaitCrumb() {
    // await checks the condition again until it holds; a null crumb means it is not available yet.
    await(() -> new CookieChecker().loadCrumb(app) != null);
  }
}
