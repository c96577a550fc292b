/*
 * Keeps the RequestQueue and ImageCache passed to the constructor, two request maps, a batch delay
 * that starts at 100 and a main-thread Handler. The constructor only stores the queue and the
 * cache.
 */
package app.network;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import app.request.RequestQueue;

public class ImageLoader {

    /**
     * Declares no methods, so any class can serve as the cache.
     */
    public interface ImageCache {
    }

    /** HTTP request queue. */
    private final RequestQueue requestQueue;

    private int batchDelay = 100;

    private final ImageCache imageCache;

    private final HashMap inFlightRequests = new HashMap();

    private final HashMap batchedResponses = new HashMap();

    /** Handler bound to the main thread. */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ImageLoader(RequestQueue requestQueue, ImageCache imageCache) {
        this.requestQueue = requestQueue;
        this.imageCache = imageCache;
    }
}
