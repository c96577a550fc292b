/*
 * Sends blocking HTTP GET requests and returns the whole body as text. One method uses a fixed
 * User-Agent; the other uses headers from buildHeaders, which can add a cookie stored in the app's
 * shared preferences. Both catch every exception, log its message to standard output and return an
 * empty string, so a caller cannot tell a failure from an empty body.
 */
package app.network2;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class HttpFetcher {

    public static String fetchUrl(String urlString) {
        try {
            URL url = new URL(urlString);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.addRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:106.0) Gecko/20100101 Firefox/106.0");

            // Reading the response code sends the request before the body is read. For error
            // statuses getInputStream throws, which lands in the catch and yields an empty string.
            log("code:" + urlConnection.getResponseCode());
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // Each line gets \r\n appended, including the last, so a non-empty result always
                // ends with a line break.
                stringBuilder.append(line + "\r\n");
            }
            bufferedReader.close();

            return stringBuilder.toString();
        } catch (Exception e) {
            log(e.getMessage());
            e.toString();
        }
        return "";
    }

    public static void log(String msg) {
        System.out.println(msg);
    }


    public static String fetchUrlWithCookie(Context context, String urlString) {
        String res = "";
        try {

            URL url = new URL(urlString);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

            Map headers = buildHeaders(context);
            Iterator iterator = headers.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                // Logs each header, but prints *** in place of the cookie value.
                System.out.println(entry.getKey() + "=" + ("Cookie".equals(entry.getKey()) ? "***" : entry.getValue()));
                urlConnection.setRequestProperty((String) entry.getKey(), (String) entry.getValue());
            }

            int response = urlConnection.getResponseCode();

            log("response code:" + response);

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line + "\r\n");
            }
            bufferedReader.close();

            res = stringBuilder.toString();

        } catch (Exception e) {
            log(e.getMessage());
        }
        return res;
    }

    /**
     * Returns a raw map of header names to values. The cookie header is added only when the
     * context is non-null and the stored value is non-empty.
     */
    public static Map buildHeaders(Context context) {
        Map headers = new HashMap();
        headers.put("User-Agent", "tMozilla/5.0 (Windows NT 10.0; Win64; x64; rv:106.0) Gecko/20100101 Firefox/106.0");
        headers.put("Content-Type", "application/json; charset=utf-8");

        if (context != null) {

            String cookie = context.getSharedPreferences("CookieFile", Context.MODE_PRIVATE).getString("YCookie", "");
            if (!cookie.isEmpty())
                headers.put("Cookie", cookie);
        }
        return headers;
    }
}
