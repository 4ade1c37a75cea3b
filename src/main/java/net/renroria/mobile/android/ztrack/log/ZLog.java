/*
 * Static entry point that forwards every call to one AndroidZLog, created when the class loads.
 * Callers need no instance and no setup.
 */
package net.renroria.mobile.android.ztrack.log;

/**
 * The analytics library's log, written to the Android log.
 */
public final class ZLog {

    private static final IZLog LOG = new AndroidZLog();

    private ZLog() {
    }

    public static void d(String msg) {
        LOG.d(msg);
    }

    public static void e(String log, Exception e) {
        LOG.e(log, e);
    }
}
