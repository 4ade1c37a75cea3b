/*
 * Wall-clock time in whole seconds, the unit that pings and sessions compare.
 */
package net.renroria.mobile.android.ztrack.time;

public final class TimeUtil {

    private TimeUtil() {
    }

    /** The current time in seconds since the epoch. */
    public static long now() {
        // Integer division truncates, so 1999 ms gives 1.
        return System.currentTimeMillis() / 1000;
    }
}
