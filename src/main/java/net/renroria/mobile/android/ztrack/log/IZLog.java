/*
 * Debug and error logging; the error form also takes the exception.
 */
package net.renroria.mobile.android.ztrack.log;

public interface IZLog {

    void d(String msg);

    void e(String log, Exception e);
}
