/*
 * Process-wide cache of up to 30 CachedItem values by key. The first getInstance call creates it
 * lazily, and every later call returns it whatever context is passed. The static getInstance
 * delegates to Companion, which creates the instance through setInstance and reads it back with
 * peekInstance.
 */
package app.cache;

import android.content.Context;

import androidx.collection.LruCache;

import app.network2.CachedItem;

import java.util.Objects;

/**
 * Shared cache of items by key. An entry that is already present is never replaced.
 */
public final class ResultCache {

    private static ResultCache instance;
    public static final Companion Companion = new Companion();

    private final LruCache<String, CachedItem> cache;

    private Context context;

    private ResultCache(Context ctx){
        context = ctx;
        cache = new LruCache<>(30);
    }


    public void put(String key, CachedItem value){
        synchronized (cache) {
            final CachedItem cachedItem = cache.get(key);
            if (cachedItem == null) {
                // For a new key, requireNonNull throws NullPointerException on a null value. For a
                // key already present, the value is ignored without any check.
                cache.put(key, Objects.requireNonNull(value));
            }
        }
    }

    public CachedItem get(String key){
        return cache.get(key);
    }

    public static ResultCache peekInstance(){
        return instance;
    }


    public static void setInstance(ResultCache rs){
        instance = rs;
    }


    public static synchronized ResultCache getInstance(Context context){
        return Companion.getInstance(context);
    }


    public static final class Companion{

        private Companion(){}

        public final synchronized ResultCache getInstance(Context context){

            if(ResultCache.peekInstance() == null){
                ResultCache.setInstance(new ResultCache(context));
            }

            return ResultCache.peekInstance();
        }
    }
}
