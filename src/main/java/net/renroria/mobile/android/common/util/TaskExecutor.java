/*
 * Runs submitted Runnables on a pool of three worker threads created in the constructor. Each
 * thread is named from a counter, so the threads appear as TaskExecutor-1, TaskExecutor-2 and so
 * on. The pool is also handed out through getExecutorService, so callers can submit work to it or
 * shut it down directly.
 */
package net.renroria.mobile.android.common.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import net.renroria.mobile.android.log.Logger;

/**
 * Executes tasks asynchronously.
 */
public class TaskExecutor implements TaskExecutorInterface {
    private AtomicInteger threadCount = new AtomicInteger();
    private ExecutorService executorService;
    private Logger log;

    public TaskExecutor(Logger log) {
        this.log = log;
        executorService = Executors.newFixedThreadPool(3, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r);
                // The counter belongs to this instance, so a second executor also starts its
                // numbering at 1.
                thread.setName("TaskExecutor-" + threadCount.incrementAndGet());
                return thread;
            }
        });
        log.d("TaskExecutor is created with 3 threads.");
    }

    public ExecutorService getExecutorService() {
        return executorService;
    }

    /**
     * Executes the given task asynchronously.
     *
     * @param task Runnable to be executed.
     */
    public void execute(Runnable task) {
        this.executorService.execute(task);
        // This is logged after submission, so the task may already be running when the message
        // prints.
        log.d("Task " + task + " scheduled for execution.");
    }
}
