/*
 * Runs tasks on one background thread, either once through execute or repeatedly through
 * scheduleAtFixedRate; it keeps the future of the latest schedule so shutdown can cancel it and
 * isAlive can report on it.
 */
package net.renroria.mobile.android.ztrack.executor;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class ZTrackScheduledTaskExecutor implements ITaskExecutor {

    ScheduledFuture<?> scheduledFuture;
    ScheduledExecutorService executorService = Executors.newSingleThreadScheduledExecutor();

    @Override
    public void execute(Runnable runnable) {
        executorService.execute(runnable);
    }

    @Override
    public void scheduleAtFixedRate(Runnable runnable, long initialDelay, long period, TimeUnit timeUnit) {
        scheduledFuture = executorService.scheduleAtFixedRate(runnable, initialDelay, period, timeUnit);
    }

    @Override
    public void shutdown() {
        // shutdown and isAlive need scheduleAtFixedRate to have run first, since scheduledFuture
        // starts null; only the latest schedule is cancelled.
        scheduledFuture.cancel(true);
    }

    @Override
    public boolean isAlive() {
        return !scheduledFuture.isCancelled();
    }
}
