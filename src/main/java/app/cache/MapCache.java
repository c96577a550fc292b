/*
 * Process-wide cache of up to 10 maps by string key. The first getInstance call creates it, and
 * later calls return it whatever context they pass. put keeps the first map stored for a key.
 */
package app.cache;

import android.content.Context;

import androidx.collection.LruCache;

import java.util.Map;

public class MapCache {

    private static MapCache instance;

    private static Context appContext;
    private LruCache<String, Map> cache;

    private MapCache(Context ctx){

        appContext = ctx;
        cache = new LruCache<>(10);

    }

    public static synchronized MapCache getInstance(Context context){
        if(instance == null) instance = new MapCache(context);
        return instance;
    }

    public void put(String key, Map value){
        synchronized (cache) {
            final Map tmp = cache.get(key);
            // A key already present keeps its old map. The lookup above also marks that entry as
            // recently used.
            if (tmp == null) {
                cache.put(key, value);
            }
        }
    }


    public Map get(String key){
        return cache.get(key);
    }
}
