/*
 * Implements Logger's package-private output methods with android.util.Log, one level each, using
 * the tag field inherited from Logger. The messages therefore appear in logcat under that tag with
 * the matching priority.
 */
package net.renroria.mobile.android.log;

import android.util.Log;

/**
 * Writes to the Android log under the logger's tag.
 */
public class AndroidLogger extends Logger {

    @Override
    void debug(String msg) {
        Log.d(tag, msg);
    }

    @Override
    void info(String msg) {
        Log.i(tag, msg);
    }

    @Override
    void warn(String msg) {
        Log.w(tag, msg);
    }

    @Override
    void warn(String msg, Throwable t) {
        Log.w(tag, msg, t);
    }

    @Override
    void error(String msg) {
        Log.e(tag, msg);
    }

    @Override
    void error(String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
