/*
 * Holds three fixed request URL templates. The history one takes a symbol for %s and an end period
 * for %d, the summary one takes a symbol, and the search one expects the term appended after its
 * trailing searchTerm=.
 */
package app.dividend3;

public final class FinanceUrls {
    private final String historyUrl;
    private final String summaryUrl;
    private final String searchUrl;

    public final String getSummaryUrl() {
        return this.summaryUrl;
    }

    public final String getHistoryUrl() {
        return this.historyUrl;
    }

    public final String getSearchUrl() {
        return this.searchUrl;
    }

    public FinanceUrls() {
        this.historyUrl = "https://finance.yahoo.com/quote/%s/history?period1=1136091600&period2=%d&interval=div|split&filter=div&frequency=1mo";
        this.summaryUrl = "https://query1.finance.yahoo.com/v10/finance/quoteSummary/%s?formatted=true&lang=en-US&region=US&modules=financialData,calendarEvents&corsDomain=finance.yahoo.com";
        this.searchUrl = "https://ca.finance.yahoo.com/_finance_doubledown/api/resource/searchassist;searchTerm=";
    }
}
