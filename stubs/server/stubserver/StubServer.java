package stubserver;

/*
 * Stand-in for the finance web sites the app calls, for the start command and the tests on a
 * machine that cannot reach them: query1/query2/finance/ca/ichart/fc.yahoo.com,
 * www.morningstar.com.au, www.nasdaq.com, markets.businessinsider.com and feeds.reuters.com.
 * It answers each URL shape the app requests, in the format the app's parser reads, computing
 * every answer from the request (symbols, period/range, interval, search term, dates) and the
 * made-up data of stub-data.json (see StubData). Unknown symbols get what the real sites give.
 *
 * It listens on 127.0.0.1 ports 80 (http) and 443 (https) and serves every host name on both; the
 * JVM is pointed at it with -Djdk.net.hosts.file=stubs/hosts, and trusts its certificate with
 * -Djavax.net.ssl.trustStore=target/stub-server.jks -Djavax.net.ssl.trustStorePassword=changeit.
 * The request line is read by hand (not com.sun.net.httpserver), because the app sends characters
 * such as '|' and '^' unescaped in its URLs, which a strict URI parser refuses.
 *
 * Files, found from the project root (system property stubserver.root, else the first directory
 * upwards from the working directory, or from this class's location, that holds
 * stubs/server/stub-data.json):
 *   data      stubs/server/stub-data.json   (override: -Dstubserver.data=FILE)
 *   keystore  target/stub-server.jks        (override: -Dstubserver.keystore=FILE), password
 *             changeit, alias stub; made with stubs/make-cert.sh when missing.
 *
 * Use: StubServer.start() (once per JVM; returns the running one), stop(); or run main. Answers
 * that depend on today (current price, market state, announced dividends) follow the real clock,
 * or -Dstubserver.now=2026-12-14T21:00:00Z (any ISO instant, read on each request) to fix it.
 */

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.awt.image.BufferedImage;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.IsoFields;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import stubserver.StubData.Payment;
import stubserver.StubData.Sym;

public final class StubServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final Locale US = Locale.US;
    private static final String YAHOO = "https://finance.yahoo.com";
    private static StubServer running;

    private final StubData data;
    private final List<ServerSocket> sockets = new ArrayList<>();
    private final List<Thread> acceptors = new ArrayList<>();
    private final ExecutorService pool;
    private final boolean external;

    private StubServer(StubData data, boolean external) {
        this.data = data;
        this.external = external;
        this.pool = external ? null : Executors.newFixedThreadPool(16, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
    }

    // ---- start and stop -----------------------------------------------------------------------

    /**
     * Starts the server once per JVM and returns it. When the ports are already held by a stub
     * server of another process, that one is used and this returns a handle whose stop() does
     * nothing.
     */
    public static synchronized StubServer start() {
        if (running != null) return running;
        try {
            Path root = root();
            Path dataFile = Paths.get(System.getProperty("stubserver.data", root.resolve("stubs/server/stub-data.json").toString()));
            Path keystore = Paths.get(System.getProperty("stubserver.keystore", root.resolve("target/stub-server.jks").toString()));
            StubData data = StubData.load(dataFile);
            if (!Files.exists(keystore)) makeKeystore(root, keystore);
            running = new StubServer(data, false);
            try {
                running.listen(new ServerSocket(), 80);
            } catch (BindException e) {
                if (!otherStubRunning()) throw e;
                return running = new StubServer(data, true);
            }
            running.listen(sslContext(keystore).getServerSocketFactory().createServerSocket(), 443);
            return running;
        } catch (Exception e) {
            stop();
            throw new IllegalStateException("stub server could not start: " + e, e);
        }
    }

    public static synchronized void stop() {
        if (running == null) return;
        for (ServerSocket s : running.sockets) {
            try { s.close(); } catch (IOException ignored) { }
        }
        for (Thread t : running.acceptors) {
            try { t.join(5000); } catch (InterruptedException ignored) { }
        }
        if (running.pool != null) running.pool.shutdownNow();
        running = null;
    }

    public boolean isExternal() { return external; }

    public static void main(String[] args) throws InterruptedException {
        StubServer s = start();
        System.out.println(s.external ? "stub server already running in another process" : "stub server on 127.0.0.1:80 and :443");
        Thread.currentThread().join();
    }

    private void listen(ServerSocket socket, int port) throws IOException {
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 100);
        sockets.add(socket);
        Thread t = new Thread(() -> {
            while (!socket.isClosed()) {
                Socket client = null;
                try {
                    client = socket.accept();
                    Socket c = client;
                    pool.execute(() -> serve(c));
                } catch (Exception e) {
                    try { if (client != null) client.close(); } catch (IOException ignored) { }
                }
            }
        }, "stub-server-accept-" + port);
        t.setDaemon(true);
        t.start();
        acceptors.add(t);
    }

    private static boolean otherStubRunning() {
        try (Socket s = new Socket("127.0.0.1", 80)) {
            s.setSoTimeout(3000);
            s.getOutputStream().write("GET /__stub/ping HTTP/1.0\r\nHost: localhost\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            return new String(s.getInputStream().readAllBytes(), StandardCharsets.ISO_8859_1).contains("stubserver");
        } catch (IOException e) {
            return false;
        }
    }

    static Path root() {
        String p = System.getProperty("stubserver.root");
        if (p != null) return Paths.get(p).toAbsolutePath();
        List<Path> starts = new ArrayList<>();
        starts.add(Paths.get("").toAbsolutePath());
        try {
            starts.add(Paths.get(StubServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        } catch (Exception ignored) { }
        for (Path start : starts) {
            for (Path d = start; d != null; d = d.getParent()) {
                if (Files.exists(d.resolve("stubs/server/stub-data.json"))) return d;
            }
        }
        return starts.get(0);
    }

    private static void makeKeystore(Path root, Path keystore) throws IOException, InterruptedException {
        Process p = new ProcessBuilder("bash", root.resolve("stubs/make-cert.sh").toString(), keystore.toString())
                .inheritIO().start();
        if (p.waitFor() != 0 || !Files.exists(keystore)) throw new IOException("make-cert.sh failed for " + keystore);
    }

    private static SSLContext sslContext(Path keystore) throws Exception {
        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = Files.newInputStream(keystore)) { ks.load(in, pass); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    // ---- HTTP ---------------------------------------------------------------------------------

    /** One request: host without port, raw path, decoded query parameters and headers. */
    static final class Req {
        String host, path, cookie;
        final Map<String, String> query = new HashMap<>();
        String q(String key, String dflt) { String v = query.get(key); return v == null || v.isEmpty() ? dflt : v; }
    }

    static final class Res {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();
        Res(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
        Res(int status, String type, String body) { this(status, type, body.getBytes(StandardCharsets.UTF_8)); }
        Res header(String k, String v) { headers.put(k, v); return this; }
    }

    private void serve(Socket client) {
        try (Socket s = client) {
            s.setSoTimeout(30000);
            InputStream in = new BufferedInputStream(s.getInputStream());
            String line = readLine(in);
            if (line == null || line.isEmpty()) return;
            String[] parts = line.split(" ");
            if (parts.length < 2) return;
            Req req = new Req();
            String target = parts[1];
            long length = 0;
            String header;
            while ((header = readLine(in)) != null && !header.isEmpty()) {
                int c = header.indexOf(':');
                if (c < 0) continue;
                String name = header.substring(0, c).trim().toLowerCase(US), value = header.substring(c + 1).trim();
                if (name.equals("host")) req.host = value.replaceFirst(":\\d+$", "").toLowerCase(US);
                if (name.equals("cookie")) req.cookie = value;
                if (name.equals("content-length")) length = Long.parseLong(value);
            }
            in.skip(length);
            if (target.startsWith("http://") || target.startsWith("https://")) {
                URL u = new URL(target);
                req.host = u.getHost();
                target = u.getFile();
            }
            int qm = target.indexOf('?');
            req.path = qm < 0 ? target : target.substring(0, qm);
            if (qm >= 0) {
                for (String kv : target.substring(qm + 1).split("&")) {
                    int eq = kv.indexOf('=');
                    if (eq > 0) req.query.put(decode(kv.substring(0, eq), true), decode(kv.substring(eq + 1), true));
                }
            }
            if (req.host == null) req.host = "";
            Res res;
            try {
                res = route(req);
            } catch (Exception e) {
                e.printStackTrace();
                res = new Res(500, "text/plain", "stub server error: " + e);
            }
            OutputStream out = s.getOutputStream();
            // Every 2xx status goes out as "OK", every 3xx as "Found" and every other status as
            // "Error", unlike real HTTP servers, which send the phrase that belongs to the code,
            // such as "Not Found" for 404.
            StringBuilder head = new StringBuilder("HTTP/1.1 ").append(res.status).append(res.status < 300 ? " OK" : res.status < 400 ? " Found" : " Error").append("\r\n");
            head.append("Content-Type: ").append(res.type).append("\r\n");
            head.append("Content-Length: ").append(res.body.length).append("\r\n");
            // Each connection carries exactly one request and is closed after the answer, because
            // serve returns and its try-with-resources closes the socket. Keep-alive is never
            // honoured, although HTTP/1.1 servers normally keep the connection open.
            head.append("Connection: close\r\n");
            res.headers.forEach((k, v) -> head.append(k).append(": ").append(v).append("\r\n"));
            out.write(head.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
            if (!parts[0].equals("HEAD")) out.write(res.body);
            out.flush();
        } catch (Exception ignored) {
            // the client went away
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') if (c != '\r') b.write(c);
        return c == -1 && b.size() == 0 ? null : b.toString(StandardCharsets.ISO_8859_1);
    }

    /** Percent-decoding (and '+' as space in queries); invalid escapes stay as they are. */
    static String decode(String s, boolean plus) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length() && isHex(s.charAt(i + 1)) && isHex(s.charAt(i + 2))) {
                b.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else if (c == '+' && plus) {
                b.write(' ');
            } else {
                b.writeBytes(String.valueOf(c).getBytes(StandardCharsets.UTF_8));
            }
        }
        return b.toString(StandardCharsets.UTF_8);
    }

    private static boolean isHex(char c) { return Character.digit(c, 16) >= 0; }

    private static Res json(int status, Object body) { return new Res(status, "application/json;charset=utf-8", GSON.toJson(body)); }

    private static Res html(int status, String body) { return new Res(status, "text/html; charset=utf-8", body); }

    private static Res notFound() { return html(404, "<html><body><h1>Not Found</h1></body></html>"); }

    /** Ordered map from key, value pairs. */
    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private Res route(Req r) throws Exception {
        String p = r.path;
        if (p.equals("/__stub/ping")) return new Res(200, "text/plain", "stubserver");
        switch (r.host) {
            case "query1.finance.yahoo.com":
            case "query2.finance.yahoo.com":
                if (p.startsWith("/v7/finance/quote")) return quote(r);
                if (p.startsWith("/v8/finance/chart/")) return chart(r, decode(p.substring(18), false));
                if (p.matches("/v1\\d/finance/quoteSummary/.+")) return summary(r, decode(p.substring(p.lastIndexOf('/') + 1), false));
                if (p.equals("/v1/test/getcrumb")) return crumb(r);
                return json(404, map("finance", map("result", null, "error", map("code", "Not Found", "description", "Path not found"))));
            case "finance.yahoo.com":
            case "ca.finance.yahoo.com":
                if (p.contains("/searchassist;")) return search(r);
                if (p.matches("/quote/[^/]+/history/?")) return history(r, decode(p.split("/")[2], false));
                if (p.startsWith("/rss/headline")) return rss(r.q("s", ""), false);
                if (p.matches("/news/[^/]+\\.html")) return article(p.substring(6, p.length() - 5));
                if (p.matches("/news/[^/]+\\.jpg")) return picture(p.substring(6, p.length() - 4));
                // The lookup page always reports no results, even for a symbol the data file
                // knows. The real lookup page lists matching symbols.
                if (p.startsWith("/lookup")) return html(200, "<html><body><h1>Symbol Lookup</h1><p>No results for '" + esc(r.q("s", "")) + "'</p></body></html>");
                if (p.equals("/") || p.isEmpty()) return withCookie(r, html(200, "<html><head><title>Yahoo Finance</title></head><body>" + crumbScript(cookieValue(r)) + "</body></html>"));
                return notFound();
            case "fc.yahoo.com":
                return withCookie(r, notFound());
            case "ichart.finance.yahoo.com":
                return p.startsWith("/table.csv") ? csv(r) : notFound();
            case "www.morningstar.com.au":
                return p.equalsIgnoreCase("/Stocks/UpcomingDividends") ? upcoming() : notFound();
            case "www.nasdaq.com":
                return p.matches("/symbol/[^/]+/dividend-history/?") ? nasdaq(decode(p.split("/")[2], false)) : notFound();
            case "markets.businessinsider.com":
                return p.startsWith("/ajax/IndexListTab/overview") ? indexList() : notFound();
            case "feeds.reuters.com":
                return rss(null, true);
            default:
                return notFound();
        }
    }

    // ---- cookie and crumb (query1/2 v1/test/getcrumb, fc.yahoo.com, finance.yahoo.com pages) --

    /** The A3 (or older B) cookie value the client sent, or null. */
    private static String cookieValue(Req r) {
        if (r.cookie == null) return null;
        for (String part : r.cookie.split(";")) {
            String t = part.trim();
            if (t.startsWith("A3=")) return t.substring(3);
            if (t.startsWith("B=")) return t.substring(2);
        }
        return null;
    }

    /** The crumb that belongs to a cookie value: 11 URL-safe characters of its hash. */
    static String crumbFor(String cookieValue) throws Exception {
        byte[] h = MessageDigest.getInstance("SHA-256").digest(("crumb:" + cookieValue).getBytes(StandardCharsets.UTF_8));
        return Base64.getUrlEncoder().withoutPadding().encodeToString(h).substring(0, 11);
    }

    /** Sets a new A3 cookie (valid one year, like the real one) when the request brought none. */
    private static Res withCookie(Req r, Res res) {
        if (cookieValue(r) == null) {
            String value = "d=AQABBstub" + UUID.randomUUID().toString().replace("-", "") + "&S=AQAAAstub";
            String expires = DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(ZoneOffset.UTC).plusYears(1));
            res.header("Set-Cookie", "A3=" + value + "; Expires=" + expires + "; Max-Age=31557600; Domain=.yahoo.com; Path=/; SameSite=None; Secure; HttpOnly");
            r.cookie = "A3=" + value;
        }
        return res;
    }

    private static String crumbScript(String cookieValue) throws Exception {
        return cookieValue == null ? "" : "<script>root.App.main = {\"context\":{\"dispatcher\":{\"stores\":{\"CrumbStore\":{\"crumb\":\"" + crumbFor(cookieValue) + "\"}}}}};</script>";
    }

    private Res crumb(Req r) throws Exception {
        String v = cookieValue(r);
        if (v == null) return json(401, map("finance", map("result", null, "error", map("code", "Unauthorized", "description", "Invalid Cookie"))));
        return new Res(200, "text/plain;charset=utf-8", crumbFor(v));
    }

    // ---- v7 quote -----------------------------------------------------------------------------

    private static Object num(double v, boolean formatted) {
        return formatted ? map("raw", v, "fmt", String.format(US, "%,.2f", v)) : v;
    }

    private static Object day(LocalDate d, boolean formatted) {
        long t = StubData.midnightUtc(d);
        return formatted ? map("raw", t, "fmt", d.toString()) : t;
    }

    /**
     * Neither the crumb parameter nor the cookie is checked here, so every request gets a result.
     * Yahoo's real v7 quote endpoint answers 401 when the cookie and crumb are missing or do not
     * match.
     */
    private Res quote(Req r) {
        boolean formatted = r.q("formatted", "false").equals("true");
        List<Object> result = new ArrayList<>();
        for (String sym : r.q("symbols", "").split(",")) {
            Sym s = data.find(sym);
            if (s != null) result.add(quoteFields(s, formatted));
        }
        return json(200, map("quoteResponse", map("result", result, "error", null)));
    }

    private Map<String, Object> quoteFields(Sym s, boolean f) {
        LocalDate last = StubData.lastTradingDay(s);
        LocalDate prev = StubData.previous(s, last);
        double price = StubData.close(s, last);
        double prevClose = prev == null ? s.start : StubData.close(s, prev);
        double change = StubData.round(price - prevClose, 4);
        double low52 = Double.MAX_VALUE, high52 = 0;
        // The 52-week low and high are taken from daily closes only. Real quotes take them from
        // the intraday lows and highs over the year, so here they can be narrower than the range
        // of the day-high and day-low fields.
        for (LocalDate d : StubData.days(s, last.minusDays(365), last)) {
            low52 = Math.min(low52, StubData.close(s, d));
            high52 = Math.max(high52, StubData.close(s, d));
        }
        String state = StubData.marketState(s);
        long time = state.equals("REGULAR") ? StubData.instant().getEpochSecond() : StubData.closeEpoch(s, last);
        int offset = s.zone().getRules().getOffset(StubData.instant()).getTotalSeconds() * 1000;
        Map<String, Object> m = map("language", "en-US", "region", "US", "quoteType", s.quoteType, "typeDisp", s.typeDisp,
                "quoteSourceName", "Delayed Quote", "triggerable", true, "currency", s.currency, "marketState", state,
                "exchange", s.exch, "shortName", s.shortName, "longName", s.name, "market", s.market,
                "fullExchangeName", s.fullExchangeName, "exchangeTimezoneName", s.timezone, "exchangeTimezoneShortName", s.tzShort,
                "gmtOffSetMilliseconds", offset, "exchangeDataDelayedBy", 0, "sourceInterval", 15, "priceHint", 2,
                "firstTradeDateMilliseconds", StubData.openEpoch(s, s.first()) * 1000, "tradeable", false,
                "regularMarketPrice", num(price, f), "regularMarketTime", time, "regularMarketChange", num(change, f),
                "regularMarketChangePercent", num(StubData.round(change / prevClose * 100, 4), f),
                "regularMarketPreviousClose", num(prevClose, f), "regularMarketOpen", num(StubData.open(s, last), f),
                "regularMarketDayHigh", num(StubData.high(s, last), f), "regularMarketDayLow", num(StubData.low(s, last), f),
                "regularMarketDayRange", StubData.low(s, last) + " - " + StubData.high(s, last),
                "regularMarketVolume", StubData.volume(s, last),
                "averageDailyVolume3Month", s.volume, "averageDailyVolume10Day", s.volume,
                "fiftyTwoWeekLow", num(low52, f), "fiftyTwoWeekHigh", num(high52, f), "fiftyTwoWeekRange", low52 + " - " + high52,
                "fiftyTwoWeekLowChange", num(StubData.round(price - low52, 4), f),
                "fiftyTwoWeekLowChangePercent", num(StubData.round((price - low52) / low52, 4), f),
                "fiftyTwoWeekHighChange", num(StubData.round(price - high52, 4), f),
                "fiftyTwoWeekHighChangePercent", num(StubData.round((price - high52) / high52, 4), f));
        if (!s.isIndex()) {
            m.put("epsTrailingTwelveMonths", num(s.eps, f));
            m.put("epsForward", num(s.epsForward, f));
            m.put("trailingPE", num(StubData.round(price / s.eps, 4), f));
            m.put("forwardPE", num(StubData.round(price / s.epsForward, 4), f));
            m.put("beta", num(s.beta, f));
            m.put("sharesOutstanding", s.shares);
            m.put("marketCap", Math.round(price * s.shares));
            m.put("financialCurrency", s.currency.equals("GBp") ? "GBP" : s.currency);
        }
        Payment latest = StubData.latest(s);
        if (latest != null) {
            double trailing = StubData.trailingRate(s), forward = StubData.forwardRate(s);
            m.put("trailingAnnualDividendRate", num(trailing, f));
            m.put("trailingAnnualDividendYield", num(StubData.round(trailing / price, 6), f));
            m.put("dividendRate", num(forward, f));
            m.put("dividendYield", num(StubData.round(forward / price * 100, 2), f));
            m.put("dividendDate", day(latest.pay, f));
        }
        m.put("symbol", s.symbol);
        return m;
    }

    // ---- v10 quoteSummary ---------------------------------------------------------------------

    private Res summary(Req r, String symbol) {
        Sym s = data.find(symbol);
        if (s == null) {
            return json(404, map("quoteSummary", map("result", null, "error",
                    map("code", "Not Found", "description", "Quote not found for ticker symbol: " + symbol))));
        }
        boolean f = !r.q("formatted", "true").equals("false");
        double price = StubData.close(s, StubData.lastTradingDay(s));
        Map<String, Object> result = new LinkedHashMap<>();
        // Only financialData and calendarEvents are built. Any other module name is dropped from
        // the result without an error, while the real quoteSummary serves many more modules, such
        // as price and summaryDetail.
        for (String module : r.q("modules", "").split(",")) {
            if (module.equals("financialData")) {
                // Target price (always 10% above the current price), recommendation "hold" and
                // seven analyst opinions are fixed for every symbol. The real figures differ from
                // one company to the next.
                result.put(module, map("maxAge", 86400, "currentPrice", num(price, f),
                        "targetMeanPrice", num(StubData.round(price * 1.1, 2), f), "recommendationKey", "hold",
                        "numberOfAnalystOpinions", 7, "financialCurrency", s.currency.equals("GBp") ? "GBP" : s.currency));
            } else if (module.equals("calendarEvents")) {
                // earningsDate is always an empty list here, whereas the real calendarEvents
                // module lists upcoming earnings dates for stocks.
                Map<String, Object> cal = map("maxAge", 1, "earnings", map("earningsDate", new ArrayList<>()));
                Payment latest = StubData.latest(s);
                if (latest != null) {
                    cal.put("exDividendDate", day(latest.ex, f));
                    cal.put("dividendDate", day(latest.pay, f));
                }
                result.put(module, cal);
            }
        }
        List<Object> results = new ArrayList<>();
        results.add(result);
        return json(200, map("quoteSummary", map("result", results, "error", null)));
    }

    // ---- v8 chart -----------------------------------------------------------------------------

    /** One bar: timestamp and prices. */
    private static final class Bar {
        long t, volume;
        double open, high, low = Double.MAX_VALUE, close;
    }

    private Res chart(Req r, String symbol) {
        Sym s = data.find(symbol);
        if (s == null) {
            return json(404, map("chart", map("result", null, "error",
                    map("code", "Not Found", "description", "No data found, symbol may be delisted"))));
        }
        String interval = r.q("interval", "1d");
        String range = r.q("range", "1mo");
        LocalDate last = StubData.lastTradingDay(s);
        List<LocalDate> days;
        if (r.query.containsKey("period1")) {
            long p1 = Long.parseLong(r.q("period1", "0"));
            long p2 = Long.parseLong(r.q("period2", String.valueOf(StubData.instant().getEpochSecond())));
            LocalDate from = Instant.ofEpochSecond(p1).atZone(s.zone()).toLocalDate().minusDays(1);
            LocalDate to = Instant.ofEpochSecond(p2).atZone(s.zone()).toLocalDate();
            days = StubData.days(s, from, to.isAfter(last) ? last : to);
            days.removeIf(d -> StubData.openEpoch(s, d) < p1 || StubData.openEpoch(s, d) > p2);
            range = "";
        } else {
            days = StubData.days(s, rangeStart(s, range, last), last);
        }
        List<Bar> bars = interval.matches("\\d+[mh]") ? intraday(s, days, interval) : bars(s, days, interval);
        Map<String, Object> result = new LinkedHashMap<>();
        LocalDate before = days.isEmpty() ? null : StubData.previous(s, days.get(0));
        result.put("meta", map("currency", s.currency, "symbol", s.symbol, "exchangeName", s.exch,
                "fullExchangeName", s.fullExchangeName, "instrumentType", s.quoteType,
                "firstTradeDate", StubData.openEpoch(s, s.first()),
                "regularMarketTime", StubData.closeEpoch(s, last),
                "gmtoffset", s.zone().getRules().getOffset(StubData.instant()).getTotalSeconds(),
                "timezone", s.tzShort, "exchangeTimezoneName", s.timezone,
                "regularMarketPrice", StubData.close(s, last),
                "chartPreviousClose", before == null ? s.start : StubData.close(s, before),
                "priceHint", 2, "dataGranularity", interval, "range", range,
                "validRanges", List.of("1d", "5d", "1mo", "3mo", "6mo", "1y", "2y", "5y", "10y", "ytd", "max")));
        Map<String, Object> quote = new LinkedHashMap<>();
        if (!bars.isEmpty()) {
            result.put("timestamp", column(bars, b -> b.t));
            String events = r.q("events", "");
            Map<String, Object> ev = new LinkedHashMap<>();
            LocalDate first = days.get(0), end = days.get(days.size() - 1);
            if (events.contains("div")) {
                Map<String, Object> divs = new LinkedHashMap<>();
                for (Payment p : StubData.payments(s, first, end)) {
                    long t = StubData.openEpoch(s, p.ex);
                    divs.put(String.valueOf(t), map("amount", p.amount, "date", t));
                }
                if (!divs.isEmpty()) ev.put("dividends", divs);
            }
            if (events.contains("split")) {
                Map<String, Object> splits = new LinkedHashMap<>();
                for (StubData.Split sp : StubData.splits(s, first, end)) {
                    long t = StubData.openEpoch(s, sp.day());
                    splits.put(String.valueOf(t), map("date", t, "numerator", sp.num, "denominator", sp.den, "splitRatio", sp.ratio()));
                }
                if (!splits.isEmpty()) ev.put("splits", splits);
            }
            if (!ev.isEmpty()) result.put("events", ev);
            quote.put("open", column(bars, b -> b.open));
            quote.put("high", column(bars, b -> b.high));
            quote.put("low", column(bars, b -> b.low));
            quote.put("close", column(bars, b -> b.close));
            quote.put("volume", column(bars, b -> b.volume));
        }
        Map<String, Object> indicators = map("quote", List.of(quote));
        // Adjusted close is the same list as close, so no dividend or split adjustment is applied.
        // Real Yahoo adjusted closes fall below the plain closes before each dividend and split.
        if (!bars.isEmpty() && !interval.matches("\\d+[mh]")) indicators.put("adjclose", List.of(map("adjclose", quote.get("close"))));
        result.put("indicators", indicators);
        return json(200, map("chart", map("result", List.of(result), "error", null)));
    }

    private static List<Object> column(List<Bar> bars, Function<Bar, Object> f) {
        List<Object> out = new ArrayList<>();
        for (Bar b : bars) out.add(f.apply(b));
        return out;
    }

    /** The day before the first day of a range ending on `last` (exclusive start). */
    private static LocalDate rangeStart(Sym s, String range, LocalDate last) {
        switch (range) {
            case "1d": return StubData.previous(s, last) == null ? s.first().minusDays(1) : StubData.previous(s, last);
            case "5d": {
                LocalDate d = last;
                for (int i = 0; i < 5 && d != null; i++) d = StubData.previous(s, d);
                return d == null ? s.first().minusDays(1) : d;
            }
            case "ytd": return last.withDayOfYear(1).minusDays(1);
            case "max": return s.first().minusDays(1);
            default: {
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d+)(mo|y|d|wk)").matcher(range);
                if (!m.matches()) return last.minusMonths(1);
                int n = Integer.parseInt(m.group(1));
                switch (m.group(2)) {
                    case "y": return last.minusYears(n);
                    case "wk": return last.minusWeeks(n);
                    case "d": return last.minusDays(n);
                    default: return last.minusMonths(n);
                }
            }
        }
    }

    /** Daily bars grouped by interval: 1d, 5d, 1wk (weeks from Monday), 1mo, 3mo. */
    private static List<Bar> bars(Sym s, List<LocalDate> days, String interval) {
        List<Bar> out = new ArrayList<>();
        Object key = null;
        Bar bar = null;
        for (int i = 0; i < days.size(); i++) {
            LocalDate d = days.get(i);
            Object k;
            switch (interval) {
                case "5d": k = i / 5; break;
                case "1wk": k = d.with(TemporalAdjusters.previousOrSame(java.time.DayOfWeek.MONDAY)); break;
                case "1mo": k = d.withDayOfMonth(1); break;
                case "3mo": k = d.getYear() * 10 + d.get(IsoFields.QUARTER_OF_YEAR); break;
                default: k = d;
            }
            if (!k.equals(key)) {
                key = k;
                bar = new Bar();
                bar.t = StubData.openEpoch(s, d);
                bar.open = StubData.open(s, d);
                out.add(bar);
            }
            bar.high = Math.max(bar.high, StubData.high(s, d));
            bar.low = Math.min(bar.low, StubData.low(s, d));
            bar.close = StubData.close(s, d);
            bar.volume += StubData.volume(s, d);
        }
        return out;
    }

    /** Intraday bars (e.g. 5m, 15m, 1h): the price moves in a straight line from open to close. */
    private static List<Bar> intraday(Sym s, List<LocalDate> days, String interval) {
        int minutes = Integer.parseInt(interval.substring(0, interval.length() - 1)) * (interval.endsWith("h") ? 60 : 1);
        List<Bar> out = new ArrayList<>();
        for (LocalDate d : days) {
            long open = StubData.openEpoch(s, d), close = StubData.closeEpoch(s, d);
            double o = StubData.open(s, d), c = StubData.close(s, d);
            for (long t = open; t < close; t += minutes * 60L) {
                Bar b = new Bar();
                b.t = t;
                b.open = StubData.round(o + (c - o) * (t - open) / (close - open), 2);
                b.close = StubData.round(o + (c - o) * Math.min(1.0, (t + minutes * 60.0 - open) / (close - open)), 2);
                b.high = Math.max(b.open, b.close);
                b.low = Math.min(b.open, b.close);
                b.volume = StubData.volume(s, d) * minutes * 60 / (close - open);
                out.add(b);
            }
        }
        return out;
    }

    // ---- finance.yahoo.com history page -------------------------------------------------------

    private static final DateTimeFormatter TABLE_DATE = DateTimeFormatter.ofPattern("MMM dd, yyyy", US);

    private Res history(Req r, String symbol) throws Exception {
        Sym s = data.find(symbol);
        if (s == null) return html(302, "").header("Location", YAHOO + "/lookup?s=" + symbol);
        LocalDate today = StubData.today(s);
        LocalDate from = r.query.containsKey("period1")
                ? Instant.ofEpochSecond(Long.parseLong(r.q("period1", "0"))).atZone(s.zone()).toLocalDate() : today.minusYears(1);
        LocalDate to = r.query.containsKey("period2")
                ? Instant.ofEpochSecond(Long.parseLong(r.q("period2", "0"))).atZone(s.zone()).toLocalDate() : today;
        if (to.isAfter(today)) to = today;
        String filter = r.q("filter", "div|split");
        // rows of the dividends and splits table: date, cells, and the matching entry of the page's data store
        List<Object[]> rows = new ArrayList<>();
        if (filter.contains("div")) {
            for (Payment p : StubData.payments(s, from, to)) {
                rows.add(new Object[]{p.ex, "<td colspan=\"6\"><strong>" + p.amount + "</strong> <span>Dividend</span></td>",
                        map("amount", p.amount, "date", StubData.openEpoch(s, p.ex), "type", "DIVIDEND", "data", p.amount)});
            }
        }
        if (filter.contains("split")) {
            for (StubData.Split sp : StubData.splits(s, from, to)) {
                rows.add(new Object[]{sp.day(), "<td colspan=\"6\"><strong>" + sp.ratio() + "</strong> <span>Stock Split</span></td>",
                        map("date", StubData.openEpoch(s, sp.day()), "numerator", sp.num, "denominator", sp.den,
                                "splitRatio", sp.ratio(), "type", "SPLIT", "data", sp.ratio())});
            }
        }
        rows.sort(Comparator.comparing((Object[] row) -> (LocalDate) row[0]).reversed());
        StringBuilder table = new StringBuilder();
        List<Object> events = new ArrayList<>();
        for (Object[] row : rows) {
            table.append("<tr><td><span>").append(TABLE_DATE.format((LocalDate) row[0])).append("</span></td>").append(row[1]).append("</tr>\n");
            events.add(row[2]);
        }
        Res cookie = withCookie(r, html(200, ""));
        Map<String, Object> store = map("prices", events, "isPending", false, "firstTradeDate", StubData.openEpoch(s, s.first()),
                "id", s.symbol, "timeZone", map("gmtOffset", s.zone().getRules().getOffset(StubData.instant()).getTotalSeconds()),
                "eventsData", events);
        Map<String, Object> stores = map("CrumbStore", map("crumb", crumbFor(cookieValue(r))),
                "HistoricalPriceStore", store);
        String page = "<!DOCTYPE html><html><head><title>" + esc(s.name) + " (" + esc(s.symbol) + ") Stock Historical Prices &amp; Data - Yahoo Finance</title></head><body>\n"
                + "<h1>" + esc(s.name) + " (" + esc(s.symbol) + ")</h1>\n"
                + "<table data-test=\"historical-prices\"><thead><tr><th><span>Date</span></th><th><span>Open</span></th><th><span>High</span></th>"
                + "<th><span>Low</span></th><th><span>Close*</span></th><th><span>Adj Close**</span></th><th><span>Volume</span></th></tr></thead>\n<tbody>\n"
                + table + "</tbody></table>\n<p>*Close price adjusted for splits.</p>\n"
                + "<script>root.App.main = " + GSON.toJson(map("context", map("dispatcher", map("stores", stores)))) + ";</script>\n</body></html>";
        Res out = html(200, page);
        out.headers.putAll(cookie.headers);
        return out;
    }

    // ---- ca.finance.yahoo.com searchassist ----------------------------------------------------

    private Res search(Req r) {
        String p = r.path;
        int i = p.indexOf("searchTerm=");
        String term = i < 0 ? "" : decode(p.substring(i + 11).split(";")[0], false).trim().toLowerCase(US);
        List<Object> first = new ArrayList<>(), second = new ArrayList<>();
        if (!term.isEmpty()) {
            for (Sym s : data.symbols) {
                Map<String, Object> item = map("symbol", s.symbol, "name", s.name, "exch", s.exch, "type", s.type,
                        "exchDisp", s.exchDisp, "typeDisp", s.typeDisp);
                if (s.symbol.toLowerCase(US).startsWith(term)) first.add(item);
                else if (s.name.toLowerCase(US).contains(term)) second.add(item);
            }
        }
        first.addAll(second);
        return json(200, map("suggestionTitleAccessor", "symbol",
                "suggestionMeta", List.of("symbol", "name", "exch", "type", "exchDisp", "typeDisp"),
                "hiConf", false, "items", first.subList(0, Math.min(10, first.size()))));
    }

    // ---- RSS (finance.yahoo.com rss/headline, feeds.reuters.com) and articles ------------------

    private static final DateTimeFormatter RFC822 = DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss Z", US);

    private Res rss(String symbols, boolean all) {
        List<StubData.News> items = new ArrayList<>();
        List<String> asked = new ArrayList<>();
        if (!all) for (String sym : symbols.split(",")) if (!sym.trim().isEmpty()) asked.add(sym.trim().toUpperCase(US));
        for (StubData.News n : data.news) {
            boolean match = all;
            for (String sym : n.symbols) match |= asked.contains(sym.toUpperCase(US));
            if (match) items.add(n);
        }
        items.sort(Comparator.comparing(StubData.News::time).reversed());
        String title = all ? "Business News" : "Yahoo! Finance: " + String.join(",", asked) + " News";
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"><channel>\n")
                .append("<title>").append(esc(title)).append("</title>\n<link>").append(all ? "https://www.reuters.com" : YAHOO).append("</link>\n")
                .append("<description>Latest financial news</description>\n<language>en-US</language>\n");
        if (!items.isEmpty()) x.append("<lastBuildDate>").append(RFC822.format(items.get(0).time().atZone(ZoneOffset.UTC))).append("</lastBuildDate>\n");
        for (StubData.News n : items) {
            String link = YAHOO + "/news/" + n.id + ".html";
            x.append("<item>\n<title>").append(esc(n.title)).append("</title>\n<link>").append(link).append("</link>\n")
                    .append("<description>").append(esc(n.paragraphs.isEmpty() ? "" : n.paragraphs.get(0))).append("</description>\n")
                    .append("<guid isPermaLink=\"true\">").append(link).append("</guid>\n")
                    .append("<pubDate>").append(RFC822.format(n.time().atZone(ZoneOffset.UTC))).append("</pubDate>\n")
                    .append("<source url=\"").append(YAHOO).append("\">").append(esc(n.source)).append("</source>\n</item>\n");
        }
        return new Res(200, "application/rss+xml; charset=utf-8", x.append("</channel></rss>\n").toString());
    }

    private StubData.News news(String id) {
        for (StubData.News n : data.news) if (n.id.equals(id)) return n;
        return null;
    }

    private Res article(String id) {
        StubData.News n = news(id);
        if (n == null) return notFound();
        String link = YAHOO + "/news/" + n.id + ".html";
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < n.paragraphs.size(); i++) {
            body.append("<p>").append(esc(n.paragraphs.get(i))).append("</p>\n");
            if (i == 0 && n.image != null) {
                body.append("<figure><img src=\"").append(YAHOO).append("/news/").append(n.id).append(".jpg\" alt=\"")
                        .append(esc(n.image)).append("\"><figcaption>").append(esc(n.image)).append("</figcaption></figure>\n");
            }
        }
        return html(200, "<!DOCTYPE html><html><head><title>" + esc(n.title) + "</title></head><body><article>\n<header><h1>" + esc(n.title)
                + "</h1><div class=\"caas-attr\">" + esc(n.source) + " - <time datetime=\"" + n.date + "\">"
                + RFC822.format(n.time().atZone(ZoneOffset.UTC)) + "</time></div></header>\n<div class=\"caas-body\">\n" + body
                + "</div>\n<a class=\"link caas-button\" href=\"" + link + "\">Continue reading</a>\n</article></body></html>");
    }

    /** The picture an article names: a small JPEG of one colour, taken from the article's id. */
    private Res picture(String id) throws IOException {
        StubData.News n = news(id);
        if (n == null || n.image == null) return notFound();
        BufferedImage img = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[160 * 90];
        Arrays.fill(pixels, id.hashCode() & 0xFFFFFF);
        img.setRGB(0, 0, 160, 90, pixels, 0, 160);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        return new Res(200, "image/jpeg", out.toByteArray());
    }

    // ---- ichart CSV ---------------------------------------------------------------------------

    private Res csv(Req r) {
        Sym s = data.find(r.q("s", ""));
        if (s == null) return html(404, "<html><body>Sorry, the page you requested was not found.</body></html>");
        LocalDate last = StubData.lastTradingDay(s);
        LocalDate from = LocalDate.of(Integer.parseInt(r.q("c", String.valueOf(s.first().getYear()))),
                Integer.parseInt(r.q("a", "0")) + 1, Integer.parseInt(r.q("b", "1")));
        LocalDate to = r.query.containsKey("f") ? LocalDate.of(Integer.parseInt(r.q("f", "0")),
                Integer.parseInt(r.q("d", "0")) + 1, Integer.parseInt(r.q("e", "1"))) : last;
        if (to.isAfter(last)) to = last;
        StringBuilder out = new StringBuilder();
        String g = r.q("g", "d");
        if (g.equals("v")) {
            out.append("Date,Dividends\n");
            List<Payment> pays = StubData.payments(s, from, to);
            for (int i = pays.size() - 1; i >= 0; i--) out.append(pays.get(i).ex).append(',').append(pays.get(i).amount).append('\n');
        } else {
            out.append("Date,Open,High,Low,Close,Volume,Adj Close\n");
            List<Bar> bars = bars(s, StubData.days(s, from.minusDays(1), to), g.equals("w") ? "1wk" : g.equals("m") ? "1mo" : "1d");
            for (int i = bars.size() - 1; i >= 0; i--) {
                Bar b = bars.get(i);
                LocalDate d = Instant.ofEpochSecond(b.t).atZone(s.zone()).toLocalDate();
                // The Adj Close column repeats the close, unadjusted for dividends and splits,
                // unlike the real figures.
                out.append(String.format(US, "%s,%.2f,%.2f,%.2f,%.2f,%d,%.2f%n", d, b.open, b.high, b.low, b.close, b.volume, b.close));
            }
        }
        return new Res(200, "text/csv; charset=utf-8", out.toString().replace("\r\n", "\n"));
    }

    // ---- Morningstar upcoming ASX dividends, Nasdaq dividend history, index list ---------------

    private static final DateTimeFormatter SHORT_DATE = DateTimeFormatter.ofPattern("M/d/yy", US);
    private static final DateTimeFormatter US_DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy", US);

    private Res upcoming() {
        StringBuilder rows = new StringBuilder();
        List<Object[]> list = new ArrayList<>();
        for (Sym s : data.symbols) {
            if (!s.symbol.endsWith(".AX")) continue;
            LocalDate today = StubData.today(s);
            for (Payment p : StubData.announced(s)) if (!p.pay.isBefore(today)) list.add(new Object[]{s, p});
        }
        list.sort(Comparator.comparing(o -> ((Payment) o[1]).ex));
        for (Object[] o : list) {
            Sym s = (Sym) o[0];
            Payment p = (Payment) o[1];
            String code = s.symbol.substring(0, s.symbol.length() - 3);
            // Franking is always written as 100% for every ASX payment. Real franking levels vary
            // by company and payment.
            rows.append("<tr><td><a href=\"/Stocks/NewsAndQuotes/").append(code).append("\">").append(code).append("</a></td><td>")
                    .append(esc(s.name)).append("</td><td>").append(SHORT_DATE.format(p.ex)).append("</td><td>")
                    .append(SHORT_DATE.format(p.pay)).append("</td><td>").append(p.amount).append("</td><td>100%</td></tr>\n");
        }
        return html(200, "<!DOCTYPE html><html><head><title>Upcoming Dividends | Morningstar</title></head><body>\n"
                + "<h1>Upcoming Dividends</h1>\n<table id=\"OverviewTable\"><thead><tr><th>Code</th><th>Company</th><th>Ex-Dividend Date</th>"
                + "<th>Dividend Pay Date</th><th>Amount</th><th>Franking</th></tr></thead>\n<tbody>\n" + rows + "</tbody></table>\n</body></html>");
    }

    private Res nasdaq(String symbol) {
        Sym s = data.find(symbol);
        StringBuilder rows = new StringBuilder();
        if (s != null) {
            List<Payment> pays = StubData.announced(s);
            String id = "quotes_content_left_dividendhistoryGrid_";
            for (int i = 0; i < pays.size(); i++) {
                Payment p = pays.get(pays.size() - 1 - i);
                rows.append("<tr><td><span id=\"").append(id).append("exdate_").append(i).append("\">").append(US_DATE.format(p.ex)).append("</span></td>")
                        .append("<td>Cash</td><td><span id=\"").append(id).append("CashAmount_").append(i).append("\">").append(p.amount).append("</span></td>")
                        .append("<td><span id=\"").append(id).append("DeclDate_").append(i).append("\">").append(US_DATE.format(p.ex.minusDays(30))).append("</span></td>")
                        .append("<td><span id=\"").append(id).append("RecDate_").append(i).append("\">").append(US_DATE.format(StubData.nextWeekday(p.ex.plusDays(1)))).append("</span></td>")
                        .append("<td><span id=\"").append(id).append("PayDate_").append(i).append("\">").append(US_DATE.format(p.pay)).append("</span></td></tr>\n");
            }
        }
        String title = s == null ? esc(symbol.toUpperCase(US)) : esc(s.name) + " (" + esc(s.symbol) + ")";
        return html(200, "<!DOCTYPE html><html><head><title>" + title + " Dividend History | Nasdaq</title></head><body>\n<h1>" + title + " Dividend History</h1>\n"
                + (rows.length() == 0 ? "<p>No dividend history found.</p>\n" : "<table id=\"quotes_content_left_dividendhistoryGrid\"><thead><tr><th>Ex/Eff Date</th>"
                + "<th>Type</th><th>Cash Amount</th><th>Declaration Date</th><th>Record Date</th><th>Payment Date</th></tr></thead>\n<tbody>\n" + rows + "</tbody></table>\n")
                + "</body></html>");
    }

    private static String signed(double v, String suffix) {
        return String.format(US, "%+,.2f%s", v, suffix);
    }

    private Res indexList() {
        StringBuilder rows = new StringBuilder();
        DateTimeFormatter time = DateTimeFormatter.ofPattern("h:mm:ss a", US);
        for (Sym s : data.symbols) {
            if (!s.isIndex()) continue;
            LocalDate last = StubData.lastTradingDay(s);
            LocalDate prev = StubData.previous(s, last);
            double price = StubData.close(s, last), before = prev == null ? s.start : StubData.close(s, prev);
            LocalDate yearEnd = StubData.onOrBefore(s, last.withDayOfYear(1).minusDays(1));
            LocalDate yearAgo = StubData.onOrBefore(s, last.minusYears(1));
            double ytd = (price / StubData.close(s, yearEnd) - 1) * 100, year = (price / StubData.close(s, yearAgo) - 1) * 100;
            String color = price >= before ? "colorGreen" : "colorRed";
            ZonedDateTime at = StubData.marketState(s).equals("REGULAR") ? StubData.now(s)
                    : Instant.ofEpochSecond(StubData.closeEpoch(s, last)).atZone(s.zone());
            rows.append("<tr><td class=\"table__td\"><a href=\"/index/").append(s.symbol.substring(1).toLowerCase(US)).append("\">")
                    .append(esc(s.name)).append("</a><span class=\"flag\"></span><br>").append(esc(s.country)).append("</td>")
                    .append(String.format(US, "<td class=\"table__td\">%,.2f<span class=\"sep\"> / </span>%,.2f</td>", price, before))
                    .append("<td class=\"table__td\"><span class=\"").append(color).append("\">").append(signed(price - before, ""))
                    .append("</span><br><span class=\"").append(color).append("\">").append(signed((price / before - 1) * 100, "%")).append("</span></td>")
                    .append("<td class=\"table__td\"><span>").append(time.format(at)).append("</span><br><span>").append(US_DATE.format(at)).append("</span></td>")
                    .append("<td class=\"table__td\"><span>").append(signed(ytd, "%")).append("</span><br><span>").append(signed(year, "%")).append("</span></td></tr>\n");
        }
        return html(200, "<table class=\"table\"><thead><tr><th>Name</th><th>Price<br>Prev. Close</th><th>+/-<br>%</th><th>Time<br>Date</th>"
                + "<th>YTD %<br>1 Year %</th></tr></thead>\n<tbody>\n" + rows + "</tbody></table>");
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
