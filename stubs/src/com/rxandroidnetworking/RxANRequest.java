// Stand-in for rx-android-networking (not served by any registry): a GET request whose response
// body comes as an RxJava 1 Observable. The GET is done for real, through HttpURLConnection, when
// the observable is subscribed; an HTTP error status or I/O failure goes to onError.
package com.rxandroidnetworking;

import com.androidnetworking.common.Priority;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import rx.Observable;

public class RxANRequest {
    private final String url;

    private RxANRequest(GetRequestBuilder builder) {
        this.url = builder.url;
    }

    public Observable<String> getStringObservable() {
        return Observable.fromCallable(this::executeGet);
    }

    private String executeGet() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("GET");
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                // Errors reach onError as IOException here, not as the library's ANError carrying
                // the code and body.
                throw new IOException("HTTP " + status + " for " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                // The body is always decoded as UTF-8, while the library follows the charset named
                // in Content-Type.
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }

    public static class GetRequestBuilder {
        private final String url;

        public GetRequestBuilder(String url) {
            this.url = url;
        }

        /** A tag and a priority change nothing in this single GET. */
        public GetRequestBuilder setTag(Object tag) {
            return this;
        }

        public GetRequestBuilder setPriority(Priority priority) {
            return this;
        }

        public RxANRequest build() {
            return new RxANRequest(this);
        }
    }
}
