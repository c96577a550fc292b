package app.cache;

import app.network.g_2;
import app.network.j_2;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.collection.LruCache;

import z1.d_2;
import z1.l_2;
import z1.m_2;

/**
 * Holds the shared request queue and the loader built on top of it.
 */
public class NetworkManager {


    private Context context;

    private m_2 client;
    private g_2 requestQueue;
    private static NetworkManager instance;

    private NetworkManager(Context ctx){
        context = ctx;
        // Sets the client before the queue is built, since the queue takes it as an argument.
        client = getClient();
        requestQueue = new g_2(client, new g_2.a_2() {
            // In-memory cache of up to 20 entries.
            private final LruCache<String, Bitmap> cache =
                    new LruCache<>(20);
        });
    }


    public static synchronized NetworkManager getInstance(Context ctx){
        // The first caller's context is kept for the life of the process.
        if(instance == null) instance = new NetworkManager(ctx);
        return instance;
    }


    @SuppressWarnings("unused")
    public void execute(l_2 request){

        // Each request gets these retry settings before being handed to the client.
        request.Q(new d_2(
                7000,
                1,
                1.0F));

        getClient().a(request);

    }

    public m_2 getClient(){
        if(client == null){
            // Built lazily from the application context so an activity context is not held by the
            // client.
            client = j_2.a(context.getApplicationContext());
        }
        return client;
    }


}
