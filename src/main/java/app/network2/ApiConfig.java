/*
 * Holds the fixed base URL that the shared Retrofit client in this package is built with.
 */
package app.network2;

public final class ApiConfig {
    private final String baseUrl = "https://ca.finance.yahoo.com/_finance_doubledown/api/resource/";

    public final String getBaseUrl() {
        return this.baseUrl;
    }
}
