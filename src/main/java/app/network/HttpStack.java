/*
 * Declares executing a Request together with a string map, returning an Apache HttpResponse.
 */
package app.network;

import java.util.Map;

import org.apache.http.HttpResponse;

import app.request.Request;

public interface HttpStack {

    public HttpResponse performRequest(Request<?> paramRequest, Map<String, String> paramMap);
}
