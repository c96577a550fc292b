/*
 * Fetches a page as a string through Volley and hands the body or a failure to an
 * ArticleResultListener. requestArticle builds a UserAgentStringRequest whose callbacks route to
 * handleResponse and handleError, turns off Volley caching and queues the request on the shared
 * NetworkManager.
 */
package app.network2;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import kotlin.jvm.internal.Intrinsics;

public final class ArticleRequester {

    private final ArticleResultListener processor;
    private final String tag;
    private final Context context;

    public ArticleRequester(Context context, ArticleResultListener processor) {
        this.tag = "ArticleStringRequest";
        Intrinsics.checkNotNullParameter(processor, "processor");
        this.context = context;
        this.processor = processor;
    }


    /**
     * A null body is dropped without notifying the listener; otherwise the text goes to onResult
     * with an empty guid.
     */
    private static final void handleResponse(ArticleRequester this$0, String response) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        String str = this$0.tag;
        if (response != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("response:").append(response.length());
        }
        if (response == null) {
            return;
        }
        this$0.processor.onResult(response, "");
    }

    /**
     * The listener hears about an error only when both the error and its message are non-null, and
     * it always gets the same generic text.
     */
    private static final void handleError(ArticleRequester this$0, VolleyError error) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        if (error != null) {
            String str = this$0.tag;
            StringBuilder sb = new StringBuilder();
            sb.append("UTFRequest error:").append(error);
            if (error.getMessage() != null) {
                this$0.processor.onError("An error occurred");
            }
        }
    }

    public final void requestArticle(String urlString) {
        Intrinsics.checkNotNullParameter(urlString, "urlString");
        Request stringRequest = new UserAgentStringRequest(urlString, context,
                response -> handleResponse(this, response),
                error -> handleError(this, error));
        // Caching is switched off here even though the request's constructor passes true to
        // TextRequest.
        stringRequest.setShouldCache(false);

        // With a null context the request is built but never queued, so neither listener method is
        // called.
        if (context != null) {
            app.cache.NetworkManager.getInstance(context.getApplicationContext()).execute(stringRequest);
        }

    }

    public interface ArticleResultListener {

        void onResult(String result, String guid);

        void onError(String error);
    }
}
