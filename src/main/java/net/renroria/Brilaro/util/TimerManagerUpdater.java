/*
 * Advances a shared TimerManager by the wall-clock seconds elapsed between update calls, but only
 * while started.
 */
package net.renroria.Brilaro.util;

import net.renroria.mobile.android.util.timer.TimerManager;

public class TimerManagerUpdater  {

    public static TimerManager timerManager = new TimerManager();

    private static boolean active = false;
    private static long previousFrameTime = 0;

    public static void update() {
        if (!active) {
            return;
        }

        long nowTime = System.currentTimeMillis();
        // After start or stop, the first update passes a delta of 0; later updates 16 ms apart
        // pass 0.016 s.
        if (previousFrameTime == 0) {
            previousFrameTime = nowTime;
        }
        float deltaTime = (nowTime - previousFrameTime) / 1000.0f;
        timerManager.update(deltaTime);
        previousFrameTime = nowTime;
    }

    public static void start() {
        stop();
        active = true;
    }

    public static void stop() {
        previousFrameTime = 0;
        active = false;
    }
}
