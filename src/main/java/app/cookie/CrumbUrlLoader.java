/*
 * Builds the quote URL for the given symbols with the stored crumb appended. It returns null while
 * no valid crumb is stored.
 */
package app.cookie;

import android.content.Context;

import app.finance.UrlStrings;

public final class CrumbUrlLoader {

    private final Context context;


    public CrumbUrlLoader(Context ctx) {
        context = ctx;
    }


    /**
     * The quote URL of the given symbols (comma-joined) with the crumb appended.
     */
    public final String fetchCrumbUrl(String symbols) {
        CookieChecker checker = new CookieChecker();
        CookieCrumb crumb = checker.loadCrumb(context);

        // A null here also means loadCrumb has started a background fetch, so a later call may
        // succeed.
        if (crumb == null) {
            return null;
        } else {
            CrumbUrlBuilder builder = new CrumbUrlBuilder(crumb);
            return builder.appendCrumb(new UrlStrings().quoteUrl(symbols));
        }
    }
}
