/*
 * A base for timer callbacks; subclasses supply the per-tick update and the one-time completion.
 */
package net.renroria.mobile.android.util.timer;

public abstract class SimpleTimerTask {

    /** Called on each tick with the seconds since the last one. */
    public abstract void update(float deltaTime);

    /** Called once when the timer's delay has passed. */
    public abstract void completed();
}
