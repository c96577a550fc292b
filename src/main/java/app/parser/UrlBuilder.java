/*
 * Appends the parameter, unchanged and unencoded, to the FinanceUrls search URL.
 */
package app.parser;

import app.dividend3.FinanceUrls;

public abstract class UrlBuilder {

    public static String buildUrl(String param) {

        return new FinanceUrls().getSearchUrl() +
                param;

    }

}
