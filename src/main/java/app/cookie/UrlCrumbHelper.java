package app.cookie;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.talnenix.meldetro.R;

/**
 * Deal with the cookie/crumb here.
 *
 */
public abstract class UrlCrumbHelper {
    public static final UrlCrumbHelper.Companion Companion;

    static {
        Companion = new UrlCrumbHelper.Companion();
    }


    public static final class Companion {
        public final String withCrumb(String urlString, Context context) {

            CookieChecker checker = new CookieChecker();
            CookieCrumb crumb = checker.loadCrumb(context);

            if (crumb == null) {
                // The user is asked to refresh because the crumb is fetched in the background and
                // is not ready on this call. Shown on the main thread, as callers may run in the background.
                new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, R.string.refresh_screen, Toast.LENGTH_LONG).show());
                return null;
            } else {
                CrumbUrlBuilder builder = new CrumbUrlBuilder(crumb);
                return builder.appendCrumb(urlString);
            }
        }

        private Companion() {}
    }
}
