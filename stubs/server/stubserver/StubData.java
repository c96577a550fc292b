package stubserver;

/*
 * Stand-in data for the finance web sites the app calls (Yahoo Finance query1/query2/finance/ca/
 * ichart/fc hosts, Morningstar Australia, Nasdaq, Business Insider markets, Reuters feeds). Read by
 * StubServer. Everything here is made up: the symbols, names and figures come from
 * stub-data.json, and every price, dividend and date is computed from the rules that file
 * describes, so the server can answer any symbol, period or range it is asked for.
 */

import com.google.gson.Gson;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

final class StubData {

    /** One listed instrument of the data file (field names as in stub-data.json). */
    static final class Sym {
        String symbol, name, shortName, type, typeDisp, quoteType, exch, exchDisp, fullExchangeName,
                market, currency, timezone, tzShort, open, close, firstDate, country;
        double start, drift, wave, eps, epsForward, beta;
        int period;
        long volume, shares;
        Div dividends;
        List<Split> splits = new ArrayList<>();

        ZoneId zone() { return ZoneId.of(timezone); }
        LocalDate first() { return LocalDate.parse(firstDate); }
        boolean isIndex() { return "I".equals(type); }
    }

    /** Dividend rule: one payment in each listed month, on the given day (moved off weekends). */
    static final class Div {
        int[] months;
        int day, payDays, announce;
        double first, step;
    }

    static final class Split {
        String date;
        int num, den;
        LocalDate day() { return LocalDate.parse(date); }
        String ratio() { return num + ":" + den; }
    }

    static final class News {
        String id, title, date, source, image;
        List<String> symbols = new ArrayList<>();
        List<String> paragraphs = new ArrayList<>();
        Instant time() { return Instant.parse(date); }
    }

    /** One dividend payment: ex date, pay date and amount per share. */
    static final class Payment {
        final LocalDate ex, pay;
        final double amount;
        Payment(LocalDate ex, LocalDate pay, double amount) { this.ex = ex; this.pay = pay; this.amount = amount; }
    }

    List<Sym> symbols = new ArrayList<>();
    List<News> news = new ArrayList<>();

    static StubData load(Path file) throws IOException {
        return new Gson().fromJson(Files.readString(file, StandardCharsets.UTF_8), StubData.class);
    }

    Sym find(String symbol) {
        if (symbol == null) return null;
        for (Sym s : symbols) if (s.symbol.equalsIgnoreCase(symbol.trim())) return s;
        return null;
    }

    // ---- prices -------------------------------------------------------------------------------

    static double round(double v, int places) {
        double f = Math.pow(10, places);
        return Math.round(v * f) / f;
    }

    /**
     * Every Monday to Friday counts as a trading day, and exchange holidays are never skipped,
     * unlike real exchanges, which close on them. So previous, lastTradingDay, days and the bars
     * built from them all include holiday dates.
     */
    static boolean weekday(LocalDate d) {
        return d.getDayOfWeek() != DayOfWeek.SATURDAY && d.getDayOfWeek() != DayOfWeek.SUNDAY;
    }

    static boolean tradingDay(Sym s, LocalDate d) {
        return weekday(d) && !d.isBefore(s.first());
    }

    /** Close on day d: start * (1 + drift * years) * (1 + wave * sin(2 pi n / period)), n = days since firstDate. */
    static double close(Sym s, LocalDate d) {
        long n = ChronoUnit.DAYS.between(s.first(), d);
        double v = s.start * (1 + s.drift * n / 365.25) * (1 + s.wave * Math.sin(2 * Math.PI * n / s.period));
        return round(v, 2);
    }

    /** Open is the previous trading day's close (the start price on the first day). */
    static double open(Sym s, LocalDate d) {
        LocalDate p = previous(s, d);
        return p == null ? round(s.start, 2) : close(s, p);
    }

    /**
     * Day high and low are always exactly 1% beyond the larger and smaller of open and close. Real
     * sessions take them from the trades of the day.
     */
    static double high(Sym s, LocalDate d) { return round(Math.max(open(s, d), close(s, d)) * 1.01, 2); }

    static double low(Sym s, LocalDate d) { return round(Math.min(open(s, d), close(s, d)) * 0.99, 2); }

    static long volume(Sym s, LocalDate d) {
        long n = ChronoUnit.DAYS.between(s.first(), d);
        return Math.round(s.volume * (1 + 0.3 * Math.sin(n)));
    }

    /** The trading day before d, or null before the first date. */
    static LocalDate previous(Sym s, LocalDate d) {
        LocalDate p = d.minusDays(1);
        while (!weekday(p)) p = p.minusDays(1);
        return p.isBefore(s.first()) ? null : p;
    }

    static LocalDate onOrBefore(Sym s, LocalDate d) {
        while (!weekday(d)) d = d.minusDays(1);
        return d;
    }

    static LocalTime openTime(Sym s) { return LocalTime.parse(s.open); }

    static LocalTime closeTime(Sym s) { return LocalTime.parse(s.close); }

    /** Epoch second of the market open on day d (the time Yahoo stamps daily bars with). */
    static long openEpoch(Sym s, LocalDate d) { return ZonedDateTime.of(d, openTime(s), s.zone()).toEpochSecond(); }

    static long closeEpoch(Sym s, LocalDate d) { return ZonedDateTime.of(d, closeTime(s), s.zone()).toEpochSecond(); }

    static long midnightUtc(LocalDate d) { return d.atStartOfDay(ZoneOffset.UTC).toEpochSecond(); }

    /** Now: the real time, or the instant in system property stubserver.now (e.g. 2026-12-14T21:00:00Z), read on each request. */
    static Instant instant() {
        String p = System.getProperty("stubserver.now");
        return p == null || p.isEmpty() ? Instant.now() : Instant.parse(p);
    }

    static ZonedDateTime now(Sym s) { return instant().atZone(s.zone()); }

    /** Today's date at the exchange. */
    static LocalDate today(Sym s) { return now(s).toLocalDate(); }

    /** The latest trading day whose session has started: its close is the current price. */
    static LocalDate lastTradingDay(Sym s) {
        ZonedDateTime now = now(s);
        LocalDate d = now.toLocalDate();
        if (weekday(d) && now.toLocalTime().isBefore(openTime(s))) d = d.minusDays(1);
        return onOrBefore(s, d);
    }

    /** PRE, REGULAR, POST or CLOSED, from the exchange's hours now. */
    static String marketState(Sym s) {
        ZonedDateTime now = now(s);
        if (!weekday(now.toLocalDate())) return "CLOSED";
        LocalTime t = now.toLocalTime();
        if (t.isBefore(openTime(s))) return "PRE";
        return t.isBefore(closeTime(s)) ? "REGULAR" : "POST";
    }

    /** Trading days from (exclusive) .. to (inclusive), oldest first. */
    static List<LocalDate> days(Sym s, LocalDate fromExclusive, LocalDate to) {
        List<LocalDate> out = new ArrayList<>();
        LocalDate d = fromExclusive.plusDays(1);
        if (d.isBefore(s.first())) d = s.first();
        for (; !d.isAfter(to); d = d.plusDays(1)) if (weekday(d)) out.add(d);
        return out;
    }

    // ---- dividends and splits -----------------------------------------------------------------

    static LocalDate nextWeekday(LocalDate d) {
        while (!weekday(d)) d = d.plusDays(1);
        return d;
    }

    /** Amount for a year: first + step * (year - first year), 4 places. */
    static double amount(Sym s, int year) {
        return round(s.dividends.first + s.dividends.step * (year - s.first().getYear()), 4);
    }

    /** All payments with ex date in [from, to], oldest first. */
    static List<Payment> payments(Sym s, LocalDate from, LocalDate to) {
        List<Payment> out = new ArrayList<>();
        if (s.dividends == null) return out;
        for (int y = s.first().getYear(); y <= to.getYear(); y++) {
            for (int m : s.dividends.months) {
                LocalDate ex = nextWeekday(LocalDate.of(y, m, s.dividends.day));
                if (ex.isBefore(s.first()) || ex.isBefore(from) || ex.isAfter(to)) continue;
                out.add(new Payment(ex, nextWeekday(ex.plusDays(s.dividends.payDays)), amount(s, y)));
            }
        }
        return out;
    }

    /** Payments already announced: ex date up to `announce` days ahead of today. */
    static List<Payment> announced(Sym s) {
        if (s.dividends == null) return new ArrayList<>();
        return payments(s, s.first(), today(s).plusDays(s.dividends.announce));
    }

    /** The most recently announced payment (may lie ahead), or null. */
    static Payment latest(Sym s) {
        List<Payment> all = announced(s);
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    /** Sum of the amounts with ex date in the last 365 days. */
    static double trailingRate(Sym s) {
        LocalDate today = today(s);
        double sum = 0;
        for (Payment p : payments(s, today.minusDays(364), today)) sum += p.amount;
        return round(sum, 4);
    }

    /** Latest announced amount times payments a year. */
    static double forwardRate(Sym s) {
        Payment p = latest(s);
        return p == null ? 0 : round(p.amount * s.dividends.months.length, 4);
    }

    static List<Split> splits(Sym s, LocalDate from, LocalDate to) {
        List<Split> out = new ArrayList<>();
        for (Split sp : s.splits) if (!sp.day().isBefore(from) && !sp.day().isAfter(to)) out.add(sp);
        return out;
    }
}
