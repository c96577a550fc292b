/*
 * Drives ReturnActivity the way a user would and checks every result field against figures rebuilt
 * independently from stubs/server/stub-data.json. A test types a symbol, picks dates through the
 * screen's DatePickerDialogs and presses calculate. The calculate helper then pumps the main
 * looper until a start price or a toast appears. Expected closes come from the close helper, which
 * skips weekends through tradingDay. Dividends are generated per year from the file's months, day,
 * first and step fields. Every test starts StubServer and replaces the static
 * TrackerActivity.tickerCollection with an empty one, so no tickers carry over from an earlier
 * test.
 */
package com.talnenix.meldetro.view.compound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnenix.meldetro.R;
import com.talnenix.meldetro.model.Ticker;
import com.talnenix.meldetro.model.TickerCollection;
import com.talnenix.meldetro.view.TrackerActivity;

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

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;

import app.dividend3.AppState;
import stubserver.StubServer;

/**
 * The total-return calculator: ReturnActivity -> QuoteFetchTask -> Calculator, on the ichart price
 * and dividend CSV of the stand-in server, checked against the rules of stubs/server/stub-data.json.
 */
@RunWith(RobolectricTestRunner.class)
public class ReturnActivityTest {

  /**
   * The application context, used to read the default shared preferences that the shares test
   * checks.
   */
  private Context context;

  @Before
  public void setUp() throws Exception {
    StubServer.start();
    context = RuntimeEnvironment.getApplication();
    TrackerActivity.tickerCollection = new TickerCollection(new ArrayList<Ticker>());
  }

  @Test
  public void calculatesTheReturnFromThePricesAndDividendsOfTheDataFile() throws Exception {
    // setup() takes the activity through create, start and resume, so its views can be found and
    // clicked at once.
    ReturnActivity screen = Robolectric.buildActivity(ReturnActivity.class).setup().get();
    // 2021-03-01 is a Monday and 2024-06-28 a Friday, so the two trading-day loops below leave
    // first and last unchanged.
    LocalDate start = LocalDate.of(2021, 3, 1);
    LocalDate end = LocalDate.of(2024, 6, 28);
    type(screen, R.id.auto, "ACMW");
    pickDate(screen, R.id.rstart_date, start);
    pickDate(screen, R.id.rend_date, end);
    calculate(screen);

    // expected from the data file: closes of the first and last trading days, dividends by ex date
    JsonObject acmw = symbol("ACMW");
    // First trading day on or after start. For a Saturday start it moves two days forward to the
    // Monday.
    LocalDate first = start;
    while (!tradingDay(first)) {
      first = first.plusDays(1);
    }
    // Last trading day on or before end, found by stepping backwards over a weekend.
    LocalDate last = end;
    while (!tradingDay(last)) {
      last = last.minusDays(1);
    }
    double startPrice = close(acmw, first);
    double endPrice = close(acmw, last);
    // The number of shares that 10000 buys at the first close. It is kept as startShares before
    // reinvestment makes it grow.
    double shares = 10000 / startPrice;
    double startShares = shares;
    double dividends = 0;
    JsonObject div = acmw.getAsJsonObject("dividends");
    // For each calendar year in the range and each listed month, the ex date is that month's fixed
    // day, moved forward past a weekend. Only ex dates inside start..end, both ends included, are
    // counted.
    for (int year = start.getYear(); year <= end.getYear(); year++) {
      for (JsonElement month : div.getAsJsonArray("months")) {
        LocalDate ex = LocalDate.of(year, month.getAsInt(), div.get("day").getAsInt());
        while (!tradingDay(ex)) {
          ex = ex.plusDays(1);
        }
        if (!ex.isBefore(start) && !ex.isAfter(end)) {
          // The yearly amount grows linearly and is rounded to four places before it is summed or
          // reinvested. For example, year 2022 gives first + 12 * step.
          double amount = round(div.get("first").getAsDouble()
              + div.get("step").getAsDouble() * (year - 2010), 4);
          dividends += amount;
          // each dividend is reinvested at that day's close
          shares += shares * amount / close(acmw, ex);
        }
      }
    }
    // Prices and totals need to match within a cent. The looser limits further down cover values
    // that are built from many compounded steps.
    assertEquals(startPrice, number(screen, R.id.rstart_price), 0.01);
    assertEquals(endPrice, number(screen, R.id.rend_price), 0.01);
    assertEquals(dividends, number(screen, R.id.rdividend), 0.01);
    assertEquals(startShares, number(screen, R.id.rstarting_shares), 0.01);
    assertEquals(shares, number(screen, R.id.rending_shares), 0.02);
    assertEquals(10000, number(screen, R.id.rstart_investment), 0.01);
    assertEquals(shares * endPrice, number(screen, R.id.rend_investment), 0.5);
    // Total return is read as a percent of the 10000 stake, so (value - 10000) / 10000 * 100. An
    // end value of 12500 gives 25.
    assertEquals((shares * endPrice - 10000) / 100, number(screen, R.id.total_return), 0.06);
    // Years are the days between start and end over 365.25. Here 1215 days gives about 3.33.
    assertEquals(ChronoUnit.DAYS.between(start, end) / 365.25, number(screen, R.id.ryears), 0.06);
  }

  @Test
  public void unknownSymbolGivesTheDataErrorMessage() throws Exception {
    ReturnActivity screen = Robolectric.buildActivity(ReturnActivity.class).setup().get();
    // With an unknown symbol, calculate stops waiting as soon as the error toast appears.
    type(screen, R.id.auto, "NOSUCHSYM");
    calculate(screen);

    assertEquals("Data error. Check your symbol.", ShadowToast.getTextOfLatestToast());
    // No result is written, so the start price field stays empty.
    assertEquals("", text(screen, R.id.rstart_price));
  }

  @Test
  public void sharesAreKeptAndReadBackAtTheNextStart() throws Exception {
    ReturnActivity screen = Robolectric.buildActivity(ReturnActivity.class).setup().get();
    type(screen, R.id.auto, "ACMW");
    type(screen, R.id.edit_starting_shares, "250");
    calculate(screen);
    // A calculation stores the typed starting shares as the float "userShares" in the default
    // shared preferences.
    assertEquals(250f, PreferenceManager.getDefaultSharedPreferences(context).getFloat("userShares", 0f), 0f);

    // a new start of the app reads the kept value into the next calculator screen
    AppState.savedShares = 0;
    // Clearing the static field first means the next assertion can pass only if AppState.load
    // reads the value back from preferences.
    AppState.load(context);
    ReturnActivity next = Robolectric.buildActivity(ReturnActivity.class).setup().get();
    // Parsing as a double accepts either "250" or "250.0" in the field.
    assertEquals(250.0, Double.parseDouble(text(next, R.id.edit_starting_shares)), 0.0);
  }

  @Test
  public void dateChosenAfterTheScreenIsRecreatedFillsTheField() {
    // The controller is kept so that the same activity can be recreated and its new instance
    // fetched later.
    ActivityController<ReturnActivity> controller = Robolectric.buildActivity(ReturnActivity.class).setup();
    controller.get().findViewById(R.id.rend_date).performClick();
    ShadowLooper.idleMainLooper();
    // turning the device recreates the screen and restores the open picker
    controller.recreate();
    ShadowLooper.idleMainLooper();
    // After recreation, the latest dialog is the picker restored with the new activity.
    DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
    // DatePickerDialog months are zero-based, so 4 means May, which gives the 2023-05-17 checked
    // below.
    dialog.updateDate(2023, 4, 17);
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();
    // controller.get() now returns the recreated activity, whose field must receive the picked
    // date.
    assertEquals("2023-05-17", text(controller.get(), R.id.rend_date));
  }

  // ---- helpers ----

  private static void type(ReturnActivity screen, int id, String value) {
    ((TextView) screen.findViewById(id)).setText(value);
  }

  /**
   * Clicks a date field, sets the picker's date and confirms it. LocalDate's one-based month is
   * lowered by one for the dialog, and the field must then show the ISO form of the date.
   */
  private static void pickDate(ReturnActivity screen, int field, LocalDate date) {
    screen.findViewById(field).performClick();
    ShadowLooper.idleMainLooper();
    DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
    dialog.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();
    assertEquals(date.toString(), text(screen, field));
  }

  /**
   * Clearing earlier toasts keeps an old message from ending the wait at once. The loop makes up
   * to 200 rounds of 100 ms, about 20 s, and each round idles the main looper so that posted
   * results are delivered. A timeout does not fail here; the later assertions do.
   */
  private static void calculate(ReturnActivity screen) throws InterruptedException {
    ShadowToast.reset();
    screen.findViewById(R.id.btn_calculate).performClick();
    for (int i = 0; i < 200 && text(screen, R.id.rstart_price).isEmpty()
        && ShadowToast.getTextOfLatestToast() == null; i++) {
      ShadowLooper.idleMainLooper();
      Thread.sleep(100);
    }
  }

  private static String text(ReturnActivity screen, int id) {
    return ((TextView) screen.findViewById(id)).getText().toString();
  }

  private static double number(ReturnActivity screen, int id) {
    // Keeps only digits, dots and minus signs, so "$10,000.00" becomes "10000.00" and "-3.5%"
    // becomes "-3.5". A field with no digits throws NumberFormatException.
    return Double.parseDouble(text(screen, id).replaceAll("[^0-9.\\-]", ""));
  }

  private static JsonObject symbol(String name) throws Exception {
    // The path is resolved against the working directory of the test run.
    String json = new String(Files.readAllBytes(Paths.get("stubs/server/stub-data.json")), StandardCharsets.UTF_8);
    for (JsonElement e : JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("symbols")) {
      if (e.getAsJsonObject().get("symbol").getAsString().equals(name)) {
        return e.getAsJsonObject();
      }
    }
    // A symbol missing from the data file fails the test with its name.
    throw new AssertionError(name);
  }

  private static boolean tradingDay(LocalDate d) {
    // Only Saturdays and Sundays count as non-trading days; no holidays are skipped.
    return d.getDayOfWeek() != DayOfWeek.SATURDAY && d.getDayOfWeek() != DayOfWeek.SUNDAY;
  }

  /** close(d) = round2(start * (1 + drift * n / 365.25) * (1 + wave * sin(2 pi n / period))). */
  private static double close(JsonObject s, LocalDate d) {
    // n is the number of days from the symbol's firstDate to d. When n equals a quarter of period,
    // the sine term is 1 and the wave factor becomes 1 + wave.
    double n = ChronoUnit.DAYS.between(LocalDate.parse(s.get("firstDate").getAsString()), d);
    return round(s.get("start").getAsDouble() * (1 + s.get("drift").getAsDouble() * n / 365.25)
        * (1 + s.get("wave").getAsDouble() * Math.sin(2 * Math.PI * n / s.get("period").getAsDouble())), 2);
  }

  /**
   * Math.round rounds half up at the scaled value. For example, round(1.23456, 2) scales to
   * 123.456, rounds to 123 and returns 1.23.
   */
  private static double round(double v, int places) {
    double f = Math.pow(10, places);
    return Math.round(v * f) / f;
  }
}
