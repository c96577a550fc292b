/*
 * Fetches a page, collects all of its table elements with Jsoup and hands them to a
 * HistoryTableParser built with the amount column.
 */
package parser;

import app.dividend2.HistoryTableParser;
import app.network2.HttpFetcher;

import org.jsoup.Jsoup;
import org.jsoup.select.Elements;

import java.util.List;

/**
 * Downloads a dividend-history page and reads its dividends from the first table that has any.
 */
public final class HistoryParser {

    /**
     * tableIndex is the column of the amount in each row. Returns null when the page cannot be
     * loaded or holds no dividend rows.
     */
    public List parse(int tableIndex, String url) {
        // Every table on the page is passed on, in document order.
        Elements tables = Jsoup.parse(HttpFetcher.fetchUrl(url)).select("table");
        return new HistoryTableParser(tableIndex).parseTables(tables);
    }
}
