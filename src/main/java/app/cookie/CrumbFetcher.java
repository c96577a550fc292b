/*
 * Gets a cookie and crumb pair in two requests: the first loads the finance home page only to
 * collect its Set-Cookie header, and the second sends that cookie to the crumb endpoint and reads
 * the body as the crumb. Both requests carry the common headers from HttpFetcher, and any network
 * failure is thrown to the caller.
 */
package app.cookie;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import app.network2.HttpFetcher;

/**
 * Fetches a new Yahoo cookie and the crumb that goes with it. Runs on a background thread.
 * The cookie is kept as its whole Set-Cookie value, so CookieChecker can read its expiry.
 */
public final class CrumbFetcher {
    private static final String COOKIE_URL = "https://finance.yahoo.com/";
    private static final String CRUMB_URL = "https://query2.finance.yahoo.com/v1/test/getcrumb";

    /**
     * This only sets up the connection; nothing is sent until a response is read.
     */
    private static HttpURLConnection open(String urlString, String cookie) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(urlString).openConnection();
        Map<String, String> headers = HttpFetcher.buildHeaders(null);
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            connection.setRequestProperty(entry.getKey(), entry.getValue());
        }
        if (cookie != null) {
            connection.setRequestProperty("Cookie", cookie);
        }
        return connection;
    }

    /**
     * Null when no cookie was set or no crumb came back.
     */
    public CookieCrumb fetchCrumb() throws Exception {
        HttpURLConnection cookieConnection = open(COOKIE_URL, null);
        // Reading the response code sends the request, so the response headers can be read below.
        cookieConnection.getResponseCode();
        List<String> setCookies = null;
        for (Map.Entry<String, List<String>> header : cookieConnection.getHeaderFields().entrySet()) {
            // Header names are compared without regard to case; the null key of the status line
            // never matches.
            if ("Set-Cookie".equalsIgnoreCase(header.getKey())) {
                setCookies = header.getValue();
            }
        }
        cookieConnection.disconnect();
        if (setCookies == null || setCookies.isEmpty()) {
            return null;
        }
        // Only the first Set-Cookie value is forwarded, with its attributes included.
        String cookie = setCookies.get(0);

        HttpURLConnection crumbConnection = open(CRUMB_URL, cookie);
        if (crumbConnection.getResponseCode() != 200) {
            return null;
        }
        StringBuilder crumb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(crumbConnection.getInputStream(), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are trimmed and joined with no separator, so a one-line body with a
                // trailing newline gives just that line.
                crumb.append(line.trim());
            }
        }
        return crumb.length() > 0 ? new CookieCrumb(crumb.toString(), cookie) : null;
    }
}
