/*
 * Starts StubServer once for the class and runs the app's own loaders against it. TrackerPresenter
 * must fill a ticker with a quote, and ChartManager must report an error for an unknown symbol.
 * get fetches a URL's JSON, and await polls a condition while running the main looper; both are
 * shared with other tests.
 */
package app.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.github.mikephil.charting.data.LineDataSet;
import com.talnenix.meldetro.model.Ticker;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import app.chart.ChartManager;
import app.dividend3.TimeRange;
import app.ui.TrackerPresenter;
import app.ui.TrackerView;
import stubserver.StubServer;

/**
 * The app's quote and chart requests answered by the stand-in finance server
 * (stubs/server/stub-data.json).
 */
@RunWith(RobolectricTestRunner.class)
public class QuoteServerTest {

  @BeforeClass
  public static void startServer() throws Exception {
    StubServer.start();
  }

  /** A ticker's quote, fetched by StockManager and applied to it, has the data file's price. */
  @Test
  public void presenterLoadsQuoteOfMadeUpSymbol() throws Exception {
    Ticker ticker = new Ticker("ACMW");
    // One-element arrays let the anonymous callbacks hand results back, since captured locals must
    // be effectively final.
    Ticker[] loaded = new Ticker[1];
    TrackerPresenter presenter = new TrackerPresenter(new TrackerView() {
      @Override public void showQuoteData(String data) {}
      @Override public void onTickerLoaded(Ticker t) { loaded[0] = t; }
    });

    presenter.loadTicker(Collections.singletonList(ticker), "ACMW");
    await(() -> loaded[0] != null);

    // The presenter must hand back the very ticker it was given.
    assertEquals(ticker, loaded[0]);
    // ACMW in the data file: start 20, drift 0.12, wave 0.06, period 240, from 2010-01-04, New York.
    long marketTime = get("https://query2.finance.yahoo.com/v7/finance/quote?symbols=ACMW&fields=regularMarketTime")
        .getJSONObject("quoteResponse").getJSONArray("result").getJSONObject(0).getLong("regularMarketTime");
    LocalDate day = Instant.ofEpochSecond(marketTime).atZone(ZoneId.of("America/New_York")).toLocalDate();
    long n = ChronoUnit.DAYS.between(LocalDate.of(2010, 1, 4), day);
    // Expected close: the start price times a linear yearly drift times a sine wave over n days,
    // rounded to cents. At n = 0 the sine is 0 and the close is 20.00.
    double close = Math.round(20.0 * (1 + 0.12 * n / 365.25) * (1 + 0.06 * Math.sin(2 * Math.PI * n / 240)) * 100) / 100.0;
    // The 1e-9 tolerance means the app must keep the rounded value exactly.
    assertEquals(close, ticker.getCurrent(), 1e-9);
    assertEquals("USD", ticker.getCurrency());
  }

  /** The site knows no such symbol: the chart request ends in the listener's error, no chart. */
  @Test
  public void unknownSymbolChartReportsError() {
    String[] error = new String[1];
    LineDataSet[] chart = new LineDataSet[1];
    ChartManager manager = new ChartManager(new ChartManager.ChartListener() {
      @Override public void onChartReady(LineDataSet dataSet, List histories, List dividends, TimeRange chartType) {
        chart[0] = dataSet;
      }
      @Override public void onError(String message) { error[0] = message; }
    }, RuntimeEnvironment.getApplication(), "ZZZZ");

    manager.loadChart(TimeRange.M1);
    // Only the error callback ends the wait; a chart alone would make the test time out.
    await(() -> error[0] != null);

    assertNull(chart[0]);
  }

  /** The JSON the stand-in answers for the URL; also used by the background-jobs test. */
  public static JSONObject get(String url) throws Exception {
    // The \A delimiter makes the whole body one token; an empty body makes next() throw.
    try (InputStream in = new URL(url).openStream();
         Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A")) {
      return new JSONObject(scanner.next());
    }
  }

  public static void await(BooleanSupplier condition) {
    // Twenty-second deadline. Each pass runs pending main-thread work, then sleeps so background
    // requests can finish.
    long end = System.currentTimeMillis() + 20000;
    while (!condition.getAsBoolean()) {
      assertTrue("timed out", System.currentTimeMillis() < end);
      ShadowLooper.idleMainLooper();
      try {
        Thread.sleep(100);
      } catch (InterruptedException e) {
        // An interruption fails the test instead of being swallowed.
        throw new AssertionError(e);
      }
    }
  }
}
