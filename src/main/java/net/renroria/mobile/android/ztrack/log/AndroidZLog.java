/*
 * Writes debug and error lines to the Android log under one tag, each prefixed with the current
 * thread and a time of day with milliseconds, such as 14:03:07.215.
 */
package net.renroria.mobile.android.ztrack.log;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AndroidZLog implements IZLog {

    /**
     * SimpleDateFormat is not thread-safe, so both logging methods are synchronized around this
     * shared formatter.
     */
    private static final SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat("HH:mm:ss.SSS");

    @Override
    public synchronized void d(String msg) {
        String builtMessage = String.format("%1$s-%2$s-%3$s",
                Thread.currentThread().toString(), SIMPLE_DATE_FORMAT.format(new Date()), msg);

        Log.d("MeldelixAnalytics", builtMessage);
    }

    @Override
    public synchronized void e(String log, Exception e) {
        // The exception message, when present, is also logged on its own at debug level.
        if (e.getMessage() != null) {
            Log.d("MeldelixAnalytics", e.getMessage());
        }
        Log.e("MeldelixAnalytics", String.format("%1$s-%2$s-%3$s",
                Thread.currentThread().toString(), SIMPLE_DATE_FORMAT.format(new Date()), log), e);
    }
}
