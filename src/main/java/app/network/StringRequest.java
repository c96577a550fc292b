package app.network;

import app.request.Request;
import app.request.Response;

/**
 * Abstract request whose parsed body is a String and is handed to a single listener.
 */
public abstract class StringRequest
        extends Request<String> {
    private final Response.Listener<String> listener;


    /**
     * Deliver the parsed response to the listener
     *
     * @param response Parsed response from the network
     */
    @Override
    protected void deliverResponse(String response) {
        // Delivery goes through notifyListener so subclasses can override how the result reaches
        // the listener.
        notifyListener(response);
    }

    /**
     * Creates a new request with the given method.
     *
     * @param method        the request method to use
     * @param url           URL to fetch the string at
     * @param listener      Listener to receive the String response
     * @param errorListener Error listener
     */
    public StringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);

        this.listener = listener;
    }

    /**
     * The listener is never null-checked here; a null listener fails on first delivery.
     */
    protected void notifyListener(String result) {
        this.listener.onResponse(result);
    }
}
