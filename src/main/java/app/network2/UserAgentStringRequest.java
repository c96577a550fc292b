/*
 * GET request built on TextRequest whose headers carry only a fixed browser-style User-Agent.
 */
package app.network2;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public final class UserAgentStringRequest extends TextRequest {

    UserAgentStringRequest(final String urlString, Context context,
                           Response.Listener<String> response,
                           Response.ErrorListener error) {
        // Passes true as TextRequest's fourth argument; ArticleRequester still turns Volley
        // caching off afterwards.
        super(Request.Method.GET, urlString, context, true, response, error);

    }

    @Override
    public Map getHeaders() {
        Map params = new HashMap();
        String userAgent = "tMozilla/5.0 (Windows NT 10.0; Win64; x64; rv:106.0) Gecko/20100101 Firefox/106.0";
        params.put("User-Agent", userAgent);
        return params;

    }
}
