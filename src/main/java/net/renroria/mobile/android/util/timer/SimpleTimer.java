/*
 * Counts time passed in through update() toward a completion time held in whole seconds. When the
 * summed deltas reach it, the timer goes inactive and calls the task's completed() once. Before
 * that, it calls the task's update() on every call when period is 0, or else once per period.
 */
package net.renroria.mobile.android.util.timer;

import java.util.concurrent.TimeUnit;

public class SimpleTimer {

    private float totalTime;
    private float totalTimeInPeriod;
    private long timeToComplete;
    private SimpleTimerTask timerTask;
    private boolean active;
    private String key;
    private int period;

    public SimpleTimer(long delay, TimeUnit timeUnit, SimpleTimerTask timerTask) {
        // The conversion truncates, so 1500 milliseconds becomes 1 second. The deltas given to
        // update() are summed and compared with this value.
        this.timeToComplete = TimeUnit.SECONDS.convert(delay, timeUnit);
        this.timerTask = timerTask;
    }

    public void update(float delta) {
        if (active) {
            totalTimeInPeriod += delta;
            totalTime += delta;
            if (totalTime >= timeToComplete) {
                active = false;
                timerTask.completed();
            } else if (period == 0) {
                timerTask.update(delta);
            } else if ((int) totalTimeInPeriod >= period) {
                timerTask.update(delta);
                totalTimeInPeriod = 0.0f;
            }
        }
    }

    public void cancel() {
        totalTime = 0;
        active = false;
    }

    public void start() {
        // Only the total is reset; the period sum carries over from before.
        totalTime = 0;
        active = true;
    }

    public boolean isActive() {
        return active;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return this.key;
    }
}
