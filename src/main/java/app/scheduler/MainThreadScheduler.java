/*
 * Provides one process-wide Scheduler for the main thread. It prefers a scheduler supplied by the
 * RxAndroid plugin hook and falls back to a HandlerScheduler on the main Looper.
 */
package app.scheduler;

import android.os.Looper;

import rx.Scheduler;
import rx.android.plugins.RxAndroidPlugins;

import java.util.concurrent.atomic.AtomicReference;

public final class MainThreadScheduler {
    private final Scheduler scheduler;
    private static final AtomicReference<MainThreadScheduler> instanceRef = new AtomicReference<>();

    private MainThreadScheduler() {
        final Scheduler scheduler = RxAndroidPlugins.getInstance().getSchedulersHook().getMainThreadScheduler();
        this.scheduler = scheduler != null ? scheduler : new HandlerScheduler(Looper.getMainLooper());
    }

    /**
     * Lazy initialization without locks. If two threads race, both may construct an instance, but
     * compareAndSet stores only the first; the other thread loops and returns the stored one.
     */
    private static MainThreadScheduler getInstance() {
        while (true) {
            MainThreadScheduler instance = instanceRef.get();
            if (instance != null) {
                return instance;
            }
            instance = new MainThreadScheduler();
            if (instanceRef.compareAndSet(null, instance)) {
                return instance;
            }
        }
    }

    public static Scheduler getScheduler() {
        return getInstance().scheduler;
    }
}
