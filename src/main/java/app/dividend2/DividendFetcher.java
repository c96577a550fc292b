/*
 * Loads a symbol's dividend history and hands it to a FetcherCallback. fetch first reads the cache
 * through DividendCache and HistoryJsonConverter; only when nothing is cached or the cached JSON
 * does not convert does it build a URL and start a DividendLoadTask, which later calls
 * onHistoryLoaded or reportError on this fetcher. Both successful paths end in deliverHistory, so
 * the callback receives the list only after DividendChangeMarker has processed it.
 */
package app.dividend2;

import android.content.Context;

import com.talnenix.meldetro.model.History;
import com.talnenix.meldetro.model.collections.HistoryList;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import app.util2.DividendChangeMarker;

/**
 * Loads the dividend history of a symbol, from the cache when available,
 * otherwise through an async task.
 */
public final class DividendFetcher {
    private final String symbol;
    private final Context context;
    private final FetcherCallback callback;
    public static final Companion companion = new Companion((DefaultConstructorMarker)null);


    /**
     * The marked list replaces the HistoryList contents and the callback reads it back through
     * getHList, so it receives whatever list markDividendChanges returned.
     */
    private final void deliverHistory(HistoryList hl, String tag) {
        DividendChangeMarker marker = new DividendChangeMarker();
        List markedList = marker.markDividendChanges(hl.getHList());
        hl.setHList(markedList);
        this.callback.onResult(hl.getHList(), tag);
    }

    public final void fetch() {
        DividendCache dcache = new DividendCache();
        String cachedJSONString = dcache.loadCached(this.context, this.symbol);
        Object symbolValue = this.symbol;
        String logMessage = symbolValue + " : cachedJSONString:" + cachedJSONString;
        if (cachedJSONString != null) {
            HistoryJsonConverter converter = new HistoryJsonConverter();
            List hl = converter.convert(cachedJSONString);
            if (hl != null) {
                HistoryList hlist = new HistoryList(hl);
                // The symbol serves as the result tag on the cache path; the network path passes
                // the task's tag, which is also this symbol.
                this.deliverHistory(hlist, this.symbol);
                return;
            }
        }

        HistoryUrlBuilder builder = new HistoryUrlBuilder();
        String url = builder.buildUrl(this.symbol);
        logMessage = "no cached dividends using url now:" + url;
        DividendLoadTask asyncTask = new DividendLoadTask(this, this.context, this.symbol);
        // Returns at once; results arrive later through onHistoryLoaded or reportError, so the
        // callback fires after fetch has returned.
        asyncTask.execute(new String[]{url});
    }

    public final void reportError( String message) {

        this.callback.onError(message);
    }

    public final void onHistoryLoaded( List list, String tag) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        // A null list is dropped without calling either callback method.
        if (list != null) {
            HistoryList hl = new HistoryList(list);
            this.deliverHistory(hl, tag);
        }
    }

    public DividendFetcher( String symbol,  Context ctx,  FetcherCallback callback) {
        super();
        Intrinsics.checkNotNullParameter(symbol, "symbol");
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Intrinsics.checkNotNullParameter(callback, "callback");

        this.symbol = symbol;
        this.context = ctx;
        this.callback = callback;
    }

    public interface FetcherCallback {


        void onResult( List<History> historyList,  String tag);

        void onError(String message);
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
