/*
 * Removes every entry from the "CookieFile" preferences, which hold the stored crumb and cookie,
 * and reports the result in a short toast. After this, the next CookieChecker.loadCrumb finds no
 * pair and starts a fresh fetch.
 */
package app.cookie;

import android.content.Context;
import android.content.SharedPreferences;

import app.util2.Notifier;

import com.talnenix.meldetro.R;

/**
 * Clears the stored cookie and crumb.
 */
public final class CookieCleaner {
    public static final CookieCleaner.Companion Companion = new CookieCleaner.Companion();
    private final Context context;
    private static final String TAG = "CookieCleaner";

    public CookieCleaner(Context ctx) {
        context = ctx;
    }

    public final void clearCookies() {
        try {
            SharedPreferences sp = context.getSharedPreferences("CookieFile", Context.MODE_PRIVATE);

            sp.edit().clear().apply();

            String msg = context.getString(R.string.cookies_cleared);

            Notifier.showShortToast(context, msg);
        } catch (Exception e) {
            // A failure is shown in the toast with the exception message instead of being thrown
            // to the caller.
            Notifier.showShortToast(context, "An error occurred:" + e.getMessage());
        }
    }

    public static final class Companion {

        private Companion() {}
    }
}
