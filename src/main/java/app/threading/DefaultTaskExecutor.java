/*
 * Supplies two executors: one posts work to the main looper through a Handler, and the other is a
 * SerialExecutor wrapped around the executor passed in. executeOnBackground hands work to
 * ExecutorsKt.executeOnSerial, which sends it to getBackgroundExecutor().
 */
package app.threading;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import app.work.SerialExecutor;

public class DefaultTaskExecutor implements TaskExecutor {

    final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Executor mainThreadExecutor = new Executor() {
        @Override
        public void execute(Runnable command) {
            // Posting queues the command even when the caller is already on the main thread, so it
            // never runs inline.
            mainHandler.post(command);
        }
    };

    private final SerialExecutor backgroundExecutor;

    public DefaultTaskExecutor(Executor backgroundExecutor) {
        this.backgroundExecutor = new SerialExecutor(backgroundExecutor);
    }

    @Override
    public Executor getMainThreadExecutor() {
        return this.mainThreadExecutor;
    }

    @Override
    public void executeOnBackground(Runnable command) {
        ExecutorsKt.executeOnSerial(this, command);
    }

    @Override
    public SerialExecutor getBackgroundExecutor() {
        return this.backgroundExecutor;
    }
}
