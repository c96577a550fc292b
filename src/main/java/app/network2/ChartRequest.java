/*
 * Sends a GET request through Volley and passes the response text, tagged with the caller's tag,
 * to a StringResultListener. request checks connectivity first; when offline it shows a toast and
 * returns without any callback. The request carries browser-style headers and a stored cookie, and
 * errors are reduced to a single message string for onError.
 */
package app.network2;

import android.content.Context;

import app.util2.DateUtils;

import com.android.volley.Request;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class ChartRequest {
    public interface StringResultListener {
        void onResult(String result, String tag);
        void onError(String error);
    }

    protected StringResultListener listener;
    /**
     * Echoed back in onResult so one listener can tell its requests apart. It stays null when the
     * two-argument constructor is used.
     */
    protected String tag;

    protected Context context;

    public ChartRequest(Context ctx, StringResultListener listener) {
        context = ctx;
        this.listener = listener;
    }


    public void request(final String urlString) {
        // The weekend flag is passed to TextRequest, while Volley's own cache is switched off
        // after construction.
        boolean shouldCache = DateUtils.isWeekend();
        if (!checkNetwork(context)) return;

        StringBuilder builder = new StringBuilder();
        builder.append("StringRequest:").append(urlString);


        Request stringRequest = new TextRequest(Request.Method.GET, urlString, context, shouldCache, response -> {

            if (response != null) {
                StringBuilder builder2 = new StringBuilder();
                builder2.append("response:").append(response.length());

            }


            // A null body is ignored, so the listener gets no callback.
            if (response == null) {

                return;
            }
            listener.onResult(response, tag);
        }, error -> {
            String str = "An error occurred";
            if (error != null) {
                try {
                    String message = error.getMessage();
                    boolean isEmptyMsg = message == null || message.isEmpty();
                    // A null or empty error message is replaced by a fixed fallback. If reading
                    // the error throws, the initial generic text is kept.
                    String str3 = isEmptyMsg ? "Unable to process the request at this time " : message;
                    StringBuilder sb = new StringBuilder();
                    sb.append("onErrorResponse cause:").append(Objects.toString(error.getCause()));
                    StringBuilder builder2 = new StringBuilder();
                    builder2.append("onErrorResponse error:").append(Arrays.toString(error.getStackTrace()));
                    error.printStackTrace();
                    str = str3;
                } catch (Exception ignored) {
                }
            }


            if (listener != null) {
                listener.onError(str);
            }

        }) {
            @Override
            public Map getHeaders() {
                Map params = new HashMap();
                params.put("User-Agent",
                        "tMozilla/5.0 (Windows NT 10.0; Win64; x64; rv:106.0) Gecko/20100101 Firefox/106.0");
                params.put("Content-Type", "application/json; charset=utf-8");
                Context ctx = ChartRequest.this.context;
                if (ctx != null) {
                    // The cookie is read from private preferences each time headers are built, so
                    // a newly saved cookie applies to the next request. An empty value sends no
                    // Cookie header.
                    String cookie = ctx.getSharedPreferences("CookieFile", Context.MODE_PRIVATE).getString("YCookie", "");
                    if (!cookie.isEmpty()) {
                        params.put("Cookie", cookie);
                    }
                }
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        app.cache.NetworkManager.getInstance(context.getApplicationContext()).execute(stringRequest);

    }

    /**
     * Returns false and shows a long toast when no network is available.
     */
    protected boolean checkNetwork(final Context context) {

        if (!app.investment.FinanceUtils.isNetworkAvailable(context)) {
            app.util2.Notifier.showLongToast(context, context.getString(com.talnenix.meldetro.R.string.network_connection_is_not_available));
            return false;
        }
        return true;
    }

    public ChartRequest(Context ctx, StringResultListener listener, String tag) {
        context = ctx;
        this.listener = listener;
        this.tag = tag;
    }
}
