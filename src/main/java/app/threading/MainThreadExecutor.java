package app.threading;

import java.util.concurrent.Executor;

/**
 * Executor bound to the main thread.
 */
public interface MainThreadExecutor extends Executor {

    /**
     * Returns true if called on the main thread.
     */
    boolean isMainThread();
}
