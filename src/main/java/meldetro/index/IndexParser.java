/*
 * Scrapes a market overview page into Index objects. fetchIndexes downloads the page at the URL
 * read from MarketIndexUrls when the parser is built, takes the first table, and sends each tr of
 * each tbody to parseIndexRow with a running row id. parseIndexRow reads up to five td cells by
 * position. It uses parseKeyValueCell for a cell with a label element followed by text, and
 * parseSpanPair for cells holding two spans. A row is dropped only when symbol, name, prevClose
 * and oneYearHigh all stay null, and several missing text fields default to "0".
 */
package meldetro.index;

import kotlin.text.StringsKt;

import com.talnenix.meldetro.model.Index;

import kotlin.Pair;
import kotlin.TuplesKt;

import app.dividend3.MarketIndexUrls;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import kotlin.jvm.internal.Intrinsics;

public final class IndexParser {
    private final String baseUrl;
    private final String tag;

    public IndexParser() {
        this.baseUrl = MarketIndexUrls.instance.getOverviewUrl();
        this.tag = "IndexParser";
    }

    private Pair<String, String> parseKeyValueCell(Element cell) {
        // Needs at least two child elements and four child nodes; the key is the first element's
        // text and the value is the trimmed outer-HTML string of the fourth node. Any other shape
        // gives null, which leaves symbol and name unset.
        if (cell.childrenSize() > 1) {
            String key = cell.child(0).text();
            if (cell.childNodeSize() > 3) {
                String rawValue = cell.childNode(3).toString();
                Intrinsics.checkNotNullExpressionValue(rawValue, "el.childNode(  3).toString()");
                String value = StringsKt.trim((CharSequence) rawValue).toString();
                return TuplesKt.to(key, value);
            }
        }
        return null;
    }

    private Pair<String, String> parseSpanPair(Element container) {
        Elements spans = container.select("span");
        // Fewer than two spans yields a pair of empty strings rather than null, so a column that
        // is reached always sets its fields.
        if (spans.isEmpty() || spans.size() < 2) {
            return new Pair<>("", "");
        }
        return TuplesKt.to(spans.get(0).text(), spans.get(1).text());
    }

    private Index parseIndexRow(long rowId, Element row) {
        Elements cells = row.select("td");
        String symbol = null;
        String name = null;
        String prevClose = null;
        String exDividendDate = null;
        String dividendYield = null;
        String oneYearHigh = null;
        String oneYearLow = null;
        String totalValTipped = null;
        String totalValue = null;
        String totalValueChange = null;
        int columnIndex = 0;

        // Cells map to fields by position; a sixth or later cell is counted but not read.
        for (Element cell : cells) {
            switch (columnIndex) {
                case 0: {
                    Pair<String, String> kv = parseKeyValueCell(cell);
                    if (kv != null) {
                        symbol = kv.getFirst();
                        name = kv.getSecond();
                    }
                    break;
                }
                case 1: {
                    // Reads child nodes 0 and 2 and skips node 1; a cell with fewer than three
                    // nodes throws.
                    prevClose = cell.childNode(0).toString();
                    exDividendDate = cell.childNode(2).toString();
                    break;
                }
                case 2: {
                    Pair<String, String> pair = parseSpanPair(cell);
                    dividendYield = pair.getFirst();
                    oneYearHigh = pair.getSecond();
                    break;
                }
                case 3: {
                    Pair<String, String> pair = parseSpanPair(cell);
                    oneYearLow = pair.getFirst();
                    totalValTipped = pair.getSecond();
                    // A fifth child node, when present, replaces the second span's text.
                    if (cell.childNodeSize() > 4) {
                        totalValTipped = cell.childNode(4).toString();
                    }
                    break;
                }
                case 4: {
                    Pair<String, String> pair = parseSpanPair(cell);
                    totalValue = pair.getFirst();
                    totalValueChange = pair.getSecond();
                    break;
                }
            }
            columnIndex++;
        }

        if (symbol == null && name == null && prevClose == null && oneYearHigh == null) {
            return null;
        }

        Intrinsics.checkNotNull(oneYearHigh);
        // Trims the text, drops its last character (the "%") and parses the rest; text that fails
        // to parse becomes 0.0 below.
        Double oneYearHighValue = StringsKt.toDoubleOrNull(StringsKt.dropLast(StringsKt.trim((CharSequence) oneYearHigh).toString(), 1));
        Intrinsics.checkNotNull(symbol);
        Intrinsics.checkNotNull(name);
        // Only these four optional strings fall back to "0"; totalValue and totalValueChange stay
        // null when the row has fewer than five cells.
        String safeExDividendDate = exDividendDate != null ? exDividendDate : "0";
        Intrinsics.checkNotNull(prevClose);
        String safeDividendYield = dividendYield != null ? dividendYield : "0";
        String safeOneYearLow = oneYearLow != null ? oneYearLow : "0";
        String safeTotalValTipped = totalValTipped != null ? totalValTipped : "0";
        // Example: " 12.5% " trims to "12.5%", drops to "12.5" and parses to 12.5, while an empty
        // string from parseSpanPair parses to null and ends as 0.0.
        double safeOneYearHighValue = oneYearHighValue != null ? oneYearHighValue.doubleValue() : 0.0;

        return new Index(
                rowId,
                symbol,
                name,
                safeExDividendDate,
                prevClose,
                safeDividendYield,
                oneYearHigh,
                safeOneYearLow,
                safeTotalValTipped,
                totalValue,
                totalValueChange,
                safeOneYearHighValue
        );
    }

    public final List<Index> fetchIndexes() {
        ArrayList result = new ArrayList();

        try {
            String indexUrl = this.baseUrl;
            // Jsoup's get() blocks until the page is downloaded and parsed, so this must run off
            // Android's main thread.
            Document doc = Jsoup.connect(indexUrl).get();
            Element table = doc.select("table").get(0);

            Iterator<Element> it = table.select("tbody").iterator();
            long index = 0L;

            while (it.hasNext()) {
                Element tableBody = it.next();
                Iterator<Element> rowIterator = tableBody.select("tr").iterator();

                while (rowIterator.hasNext()) {
                    Element row = rowIterator.next();
                    // Ids count every row, skipped ones included, so the first row gets 0 and an
                    // id always matches the row's position across the tbody sections.
                    long currentIndex = index + 1;

                    Index indexRow = parseIndexRow(index, row);
                    if (indexRow != null) {
                        result.add(indexRow);
                    }

                    index = currentIndex;
                }
            }
        } catch (IOException e) {
            // a failed request yields the rows parsed so far
        }

        return result;
    }
}
