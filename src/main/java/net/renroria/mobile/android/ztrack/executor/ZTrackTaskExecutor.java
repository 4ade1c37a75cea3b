package net.renroria.mobile.android.ztrack.executor;

/**
 * A thread of its own for writing events, so writes never wait behind the checker's sends.
 */
public class ZTrackTaskExecutor extends ZTrackScheduledTaskExecutor {
}
