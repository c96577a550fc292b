/*
 * Turns HTML tables parsed with jsoup into Dividend objects. parseTables tries each table in turn
 * and returns the dividends of the first one that yields any, parseTable keeps only rows that
 * parse, and parseRow and parseCells read a date from the first cell and an amount from the cell
 * at the configured index. A failed row is skipped rather than failing its table, and null comes
 * back only when no table yields a single dividend.
 */
package app.dividend2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class HistoryTableParser {
    /**
     * Zero-based position of the amount cell among a row's td cells.
     */
    private final int amountIndex;
    public static final Companion companion = new Companion((DefaultConstructorMarker)null);

    /**
     * The first cell must hold a date such as "Jan 5, 2021", parsed with English month names. Only
     * the first space-separated token of the amount cell is read. Any failure, including a missing
     * cell, returns null, so the row is skipped.
     */
    private final Dividend parseCells( Elements cells) {
        // SimpleDateFormat is lenient by default, so an out-of-range day such as 32 rolls into the
        // next month instead of failing.
        SimpleDateFormat df = new SimpleDateFormat("MMM d, yyyy", Locale.ENGLISH);

        try {
            Date date = df.parse(cells.get(0).text());
            Element amountCell = cells.get(this.amountIndex);
            String amountText = amountCell.text();
            Intrinsics.checkNotNullExpressionValue(amountText, "cells[amountIndex].text()");
            // An amount cell reading "0.22 Dividend" splits on single spaces into "0.22" and
            // "Dividend", and only "0.22" is parsed.
            float amount = Float.parseFloat((String)((List) StringsKt.split((CharSequence)amountText, new String[]{" "}, false, 0)).get(0));
            Intrinsics.checkNotNullExpressionValue(date, "date");
            return new Dividend(date, amount);
        } catch (Exception e) {
            String message = e.getMessage();
            System.out.println(message);
            return null;
        }
    }

    private final Dividend parseRow( Element row) {
        Elements cells = row.select("td");
        // Rows with no td cells, such as a row made only of th header cells, are skipped.
        if (cells.size() == 0) {
            return null;
        } else {
            Intrinsics.checkNotNullExpressionValue(cells, "cells");
            return this.parseCells(cells);
        }
    }

    private final List parseTable( Element table) {
        Elements rows = table.select("tr");
        Intrinsics.checkNotNullExpressionValue(rows, "table.select(\"tr\")");
        Iterable source = (Iterable)rows;
        Collection dividends = (Collection)(new ArrayList());
        Iterator iterator = source.iterator();

        while(iterator.hasNext()) {
            Object element = iterator.next();
            Element it = (Element)element;
            Dividend parsed = this.parseRow(it);
            Object dividend;
            if ((dividend = parsed) != null) {
                dividends.add(dividend);
            }
        }

        return (List)dividends;
    }

    public final List parseTables( Elements elements) {
        Iterator iterator = elements.iterator();

        while(iterator.hasNext()) {
            Element e = (Element)iterator.next();
            List parsed = this.parseTable(e);
            if (parsed.size() > 0) {
                return parsed;
            }
        }

        System.out.println("History jsoup no tables found");
        return null;
    }

    public HistoryTableParser(int amountIndex) {
        super();
        this.amountIndex = amountIndex;
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
