/*
 * Runs tasks at once or on a fixed-rate schedule, and can be shut down and asked whether it is
 * still alive.
 */
package net.renroria.mobile.android.ztrack.executor;

import java.util.concurrent.TimeUnit;

public interface ITaskExecutor {

    void execute(Runnable runnable);

    void scheduleAtFixedRate(Runnable runnable, long initialDelay, long period, TimeUnit timeUnit);

    void shutdown();

    boolean isAlive();
}
