/*
 * Loads a dividend history list for a URL by handing a table index and the URL to
 * HistoryParser.parse, whose result, null included, goes back unchanged through loadHistory.
 */
package app.dividend2;

import android.content.Context;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import parser.HistoryParser;

public final class JsoupHistoryLoader {
    private final String logTag;
    /**
     * Passed to HistoryParser as it stands; DividendLoadTask passes 0 with mask 4 and so ends up
     * with 1.
     */
    private final int tableIndex;
    private final Context context;
    private final String tag;
    public static final Companion companion = new Companion((DefaultConstructorMarker)null);

    private final List parseHistory(String url) {
        HistoryParser div = new HistoryParser();
        return div.parse(this.tableIndex, url);
    }

    public final List loadHistory( String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        List history = this.parseHistory(url);
        // Both branches yield history itself, so a null from the parser reaches DividendLoadTask,
        // which then returns null.
        return history != null ? history : null;
    }

    public JsoupHistoryLoader(Context context, String tag, int individualTable) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(tag, "tag");

        this.tableIndex = individualTable;
        this.context = context;
        this.tag = tag;
        this.logTag = "JsoupHistory";
    }

    // Default-argument constructor: bit 4 of the mask selects the default table index 1.
    public JsoupHistoryLoader(Context context, String tag, int individualTable, int mask, DefaultConstructorMarker marker) {
        this(context, tag, (mask & 4) != 0 ? 1 : individualTable);
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
