/*
 * Queues work from any thread for whichever thread calls update, which runs it in posting order.
 */
package net.renroria.Brilaro;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Work for the engine's thread: calls into native code are queued here from any thread and run by
 * JNIRenderer once per frame, in the order they were posted.
 */
public class JNIHandler {

    private static final ConcurrentLinkedQueue<Runnable> runnables = new ConcurrentLinkedQueue<Runnable>();

    public static void postRunnable(Runnable runnable) {
        runnables.add(runnable);
    }

    public static void update() {
        Runnable runnable;
        // Polling until empty also runs work posted during the drain, so a runnable that keeps
        // posting itself never lets update return.
        while ((runnable = runnables.poll()) != null) {
            runnable.run();
        }
    }
}
