package app.network;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;

import app.request.RequestQueue;

/**
 * Utility methods for working with {@link RequestQueue}.
 */
public abstract class Volley {
    /** Default on-disk cache directory. */
    private static final String DEFAULT_CACHE_DIR = "volley";

    /**
     * Creates a default instance of the worker pool and calls {@link RequestQueue#start()} on it.
     *
     * @param context A {@link Context} to use for creating the cache dir.
     * @return A started {@link RequestQueue} instance.
     */
    public static RequestQueue newRequestQueue(Context context) {
        return newRequestQueueWithStack(context, null);
    }

    /**
     * Creates a request queue on the given stack and calls {@link RequestQueue#start()} on it.
     *
     * @param context A {@link Context} to use for creating the cache dir.
     * @param stack An {@link HttpStack} to use for the network, or null for default.
     * @return A started {@link RequestQueue} instance.
     */
    public static RequestQueue newRequestQueueWithStack(Context context, HttpStack stack) {
        // The cache lives in a subdirectory of the app cache dir, so the system may clear it under
        // storage pressure.
        File cacheDir = new File(context.getCacheDir(), DEFAULT_CACHE_DIR);

        try {
            // A missing package name is swallowed; queue creation continues either way.
            String pkgName = context.getPackageName();
            PackageInfo info =
                    context.getPackageManager().getPackageInfo(pkgName, 0);
            // The user agent is built but not used.
            String userAgent = pkgName + "/" + info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }

        // A null stack falls back to HurlStack, so callers may pass null for the default
        // transport.
        if (stack == null) {
            stack = new HurlStack();
        }

        BasicNetwork network = new BasicNetwork(stack);

        // The queue is started before return, so callers must not start it again.
        RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir), network);
        queue.start();

        return queue;
    }


}
