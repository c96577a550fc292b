/*
 * Reads a crumb and a cookie string from the "CookieFile" preferences. It returns them together
 * only when both are non-empty and the first cookie parsed from the stored string has not expired.
 * In every other case it starts a background thread that fetches a fresh pair with CrumbFetcher
 * and stores it under the same keys, then returns null at once. A caller therefore gets a usable
 * pair only on a later call, after that fetch has finished.
 */
package app.cookie;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.HttpCookie;
import java.util.List;

/**
 * Loads the stored cookie and crumb, fetching new ones in the background when they are
 * missing or the cookie has expired.
 */
public final class CookieChecker {

    private final String tag;


    public CookieChecker() {
        tag = "CookieChecker";
    }


    public final CookieCrumb loadCrumb(Context context) {

        SharedPreferences cookiePrefs = context.getSharedPreferences("CookieFile", Context.MODE_PRIVATE);
        String crumb = cookiePrefs.getString("YCrumb", "");
        String ck = cookiePrefs.getString("YCookie", "");

        if (crumb == null || crumb.length() <= 0 || ck == null || ck.length() <= 0) {

            // start on the background thread to fetch the crumb
            new Thread(() -> saveCookies(CookieChecker.this, cookiePrefs))
                    .start();

            return null;
        } else {

            // Only the expiry of the first parsed cookie is checked. An empty parse result falls
            // through to a new fetch.
            List<HttpCookie> cookies = HttpCookie.parse(ck);

            if (!cookies.isEmpty()) {
                HttpCookie cookie = cookies.get(0);
                boolean hasExpired = cookie.hasExpired();
                new StringBuilder().append("expired? ").append(hasExpired);
                if (!cookie.hasExpired()) {
                    return new CookieCrumb(crumb, ck);
                }
            }

            CookieChecker checker = CookieChecker.this;
            new Thread(() -> saveCookies(checker, cookiePrefs))
                    .start();

            return null;
        }
    }

    private static void saveCookies(CookieChecker checker, SharedPreferences cookiePrefs) {

        try {
            String tag = checker.tag;
            CookieCrumb crumb = (new CrumbFetcher()).fetchCrumb();

            if (crumb != null) {
                crumb.getCrumb();
                crumb.getCookie();

                SharedPreferences.Editor editor = cookiePrefs.edit();
                editor.putString("YCrumb", crumb.getCrumb());
                editor.putString("YCookie", crumb.getCookie());
                // apply writes asynchronously. Nothing is stored when the fetch returns null, so
                // the next loadCrumb starts another fetch.
                editor.apply();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
