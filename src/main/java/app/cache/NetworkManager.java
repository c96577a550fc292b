package app.cache;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.collection.LruCache;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;

import java.io.File;

/**
 * Holds the shared request queue and the loader built on top of it.
 */
public class NetworkManager {


    private Context context;

    private RequestQueue client;
    private ImageLoader requestQueue;
    private static NetworkManager instance;

    private NetworkManager(Context ctx){
        context = ctx;
        // Sets the client before the queue is built, since the queue takes it as an argument.
        client = getClient();
        requestQueue = new ImageLoader(client, new ImageLoader.ImageCache() {
            // In-memory cache of up to 20 entries.
            private final LruCache<String, Bitmap> cache =
                    new LruCache<>(20);

            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }


    public static synchronized NetworkManager getInstance(Context ctx){
        // The first caller's context is kept for the life of the process.
        if(instance == null) instance = new NetworkManager(ctx);
        return instance;
    }


    @SuppressWarnings("unused")
    public void execute(Request request){

        // Each request gets these retry settings before being handed to the client.
        request.setRetryPolicy(new DefaultRetryPolicy(
                7000,
                1,
                1.0F));

        getClient().add(request);

    }

    public RequestQueue getClient(){
        if(client == null){
            // Built lazily from the application context so an activity context is not held by the
            // client.
            // Built as Volley.newRequestQueue does with its default HurlStack; that method's other
            // branch needs the Apache HTTP classes, which Android 9+ no longer provides.
            client = new RequestQueue(new DiskBasedCache(new File(context.getApplicationContext().getCacheDir(), "volley")),
                    new BasicNetwork(new HurlStack()));
            client.start();
        }
        return client;
    }


}
