package net.renroria.mobile.android.common.util;

import java.util.concurrent.ExecutorService;

/**
 * Runs tasks in the background and exposes an ExecutorService for direct use.
 */
public interface TaskExecutorInterface {

    ExecutorService getExecutorService();

    void execute(Runnable task);
}
