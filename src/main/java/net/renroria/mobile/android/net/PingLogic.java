/*
 * Measures time since a start point and, across update calls, escalates through three listener
 * callbacks: send a ping, warn of slowness, then close the connection; reset clears every flag and
 * the clock so the cycle restarts.
 */
package net.renroria.mobile.android.net;

public class PingLogic {
    private Listener listener;
    private volatile long startTime;
    private volatile long elapsedTime;
    private boolean pingSent, slowConnectionOccurred, pingTimeoutOccurred;

    private static final int PING_DURATION = 10 * 1000;

    interface Listener {
        void sendPing();
        void slowConnection();
        void closeConnection();
    }

    public PingLogic(Listener listener) {
        this.listener = listener;
    }

    public void update(long currentTime) {
        // A zero startTime means not started, so the first update after construction or reset
        // anchors the clock.
        if (startTime == 0) { startTime = currentTime; }
        // The else-if chain fires at most one stage per call, so if elapsed jumps from 0 to 25000
        // in one step only the ping fires and the later stages wait for two more calls.
        elapsedTime = currentTime - startTime;
        // Each stage fires once: ping, then slow-connection warning, then timeout
        if (!pingSent && elapsedTime >= 1 * PING_DURATION) {
            pingSent = true;
            listener.sendPing();
        } else if (!slowConnectionOccurred && elapsedTime >= 1.5 * PING_DURATION) {
            slowConnectionOccurred = true;
            listener.slowConnection();
        } else if (!pingTimeoutOccurred && elapsedTime >= 2 * PING_DURATION) {
            pingTimeoutOccurred = true;
            listener.closeConnection();
        }
    }
    public void reset() {
        pingSent = false;
        slowConnectionOccurred = false;
        pingTimeoutOccurred = false;
        startTime = elapsedTime = 0;
    }
}
