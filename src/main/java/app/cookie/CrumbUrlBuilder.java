package app.cookie;

/**
 * Append the crumb to the url string.
 */
public final class CrumbUrlBuilder {
    private final CookieCrumb crumb;

    public CrumbUrlBuilder(CookieCrumb cc) {
        crumb = cc;
    }

    public final String appendCrumb(String urlString) {
        // Always joins with an ampersand, so the given URL must already have a query string.
        return urlString + "&crumb=" + crumb.getCrumb();
    }
}
