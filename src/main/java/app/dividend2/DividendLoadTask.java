/*
 * Runs the network fetch of dividend history as an Android AsyncTask: doInBackground passes the
 * URL array to loadDividends off the main thread, and onPostExecute hands the result to
 * deliverResult, which reports back to the owning DividendFetcher. An exception in the background
 * step is stored in the error field instead of being thrown, and deliverResult turns it, or a null
 * list, into one error message.
 */
package app.dividend2;

import android.content.Context;
import android.os.AsyncTask;

import com.talnenix.meldetro.model.History;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DividendLoadTask extends AsyncTask {
    private final String logTag;
    private Context context;
    private Exception error;
    private String tag;
    private DividendFetcher callback;

    private final List fetchDividends( String url) {
        // Mask 4 asks for the default table index, so the 0 passed here is replaced by 1 inside
        // JsoupHistoryLoader.
        JsoupHistoryLoader jsoupLoader = new JsoupHistoryLoader(this.context, this.tag, 0, 4, (DefaultConstructorMarker)null);
        List dividendSteam = url != null?jsoupLoader.loadHistory(url): (List)null;
        if (dividendSteam != null) {
            // The loader's Dividend items are copied and each is wrapped in a History, keeping
            // their order; a null from the loader becomes a null result.
            List dividends = CollectionsKt.toList((Iterable)dividendSteam);
            if (dividends != null) {
                Iterable source = (Iterable)dividends;
                Collection histories = new ArrayList(CollectionsKt.collectionSizeOrDefault(source, 10));
                Iterator iterator = source.iterator();

                while(iterator.hasNext()) {
                    Object item = iterator.next();
                    Dividend it = (Dividend)item;
                    Object history = new History(it);
                    histories.add(history);
                }

                return (List)histories;
            }
        }

        return null;
    }

    protected List loadDividends(String... url) {
        Intrinsics.checkNotNullParameter(url, "url");
        String logMessage = url[0];
        logMessage = "doInBackground JsoupAsyncTask url:" + logMessage;
        String symbolUrl = url[0];
        if (symbolUrl == null) {
            this.error = (Exception)(new Exception("url is null"));
            return null;
        } else {
            try {
                logMessage = "executing JsoupAsyncTask url:" + symbolUrl;
                // The XOR with true turns this into a length-not-zero test; a non-empty array
                // fetches its first URL.
                return url.length == 0 ^ true ? this.fetchDividends(url[0]) : null;
            } catch (Exception e) {
                this.error = e;
                return null;
            }
        }
    }

    protected void deliverResult( List dividends) {
        // A stored exception wins over any list, and both kinds of failure give the caller the
        // same fixed message.
        if (this.error == null && dividends != null) {
            this.callback.onHistoryLoaded(dividends, this.tag);
        } else {
            this.callback.reportError("Could not get historical dividends");
        }

    }

    public Object doInBackground(Object[] params) {
        return this.loadDividends((String[])params);
    }

    public void onPostExecute(Object dividends) {
        this.deliverResult((List)dividends);
    }

    public DividendLoadTask(DividendFetcher callback, Context context, String tag) {
        super();
        Intrinsics.checkNotNullParameter(callback, "callback");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(tag, "tag");

        this.callback = callback;
        this.tag = tag;
        this.context = context;
        this.logTag = "JsoupAsync";
    }
}
