package app.cookie;

import android.content.Context;

public final class CrumbUrlLoader {

    private final Context context;


    public CrumbUrlLoader(Context ctx) {
        context = ctx;
    }


    public final String fetchCrumbUrl(String urlString) {
        CookieChecker checker = new CookieChecker();
        CookieCrumb crumb = checker.loadCrumb(context);

        // Null means no usable crumb yet; the fetch has already been started by loadCrumb.
        if (crumb == null) {
            return null;
        } else {
            CrumbUrlBuilder builder = new CrumbUrlBuilder(crumb);
            return builder.appendCrumb(urlString);
        }
    }
}
