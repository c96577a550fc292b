package app.threading;

import java.util.concurrent.Executor;

public abstract class ExecutorsKt {

    /**
     * Executes the specified block on the serial executor.
     */
    public static void executeOnSerial( TaskExecutor taskExecutor, Runnable block) {
        Executor executor = taskExecutor.getBackgroundExecutor();
        executor.execute(block);
    }
}
