/*
 * Volley string request that decodes the response bytes itself and keeps the server's cache
 * headers with the parsed result.
 */
package app.network2;

import android.content.Context;

import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;

public abstract class TextRequest extends StringRequest {
    private boolean cacheable;
    private String url;
    private Context context;

    public TextRequest(int method, String url, Context context, boolean cacheable, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.url = url;
        this.cacheable = cacheable;
        this.context = context;

    }


    /**
     * Addresses containing rss are decoded as UTF-8; all others use the platform default charset.
     */
    private String decodeBody(NetworkResponse response) throws UnsupportedEncodingException {
        if (url.contains("rss")) {
            return new String(response.data, "UTF-8");
        } else
            return new String(response.data);

    }

    /**
     * Any failure while decoding becomes a ParseError response instead of a thrown exception, so
     * it reaches the error listener.
     */
    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {

        String decodedBody;
        try {
            decodedBody = decodeBody(response);
            return Response.success(
                    decodedBody, HttpHeaderParser.parseCacheHeaders(response)
            );
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }
}
