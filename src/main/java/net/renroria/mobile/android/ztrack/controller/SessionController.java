/*
 * Tracks whether the app is on screen through a start timestamp. onStart sets it, isActive tests
 * it (PingController relies on this), and onStop writes a session event covering start to now,
 * then clears it. onCreate draws a new random session id, which each session event carries.
 */
package net.renroria.mobile.android.ztrack.controller;

import java.util.UUID;

import net.renroria.mobile.android.ztrack.event.SessionEvent;
import net.renroria.mobile.android.ztrack.executor.ITaskExecutor;
import net.renroria.mobile.android.ztrack.memory.IEventMemories;
import net.renroria.mobile.android.ztrack.prefs.IPrefs;
import net.renroria.mobile.android.ztrack.time.TimeUtil;
import net.renroria.mobile.android.ztrack.writer.IEventWriter;

/**
 * One session id per start of the app; each time the app leaves the screen, a session event
 * reports how long it was shown.
 */
public class SessionController {

    private final IEventWriter eventWriter;
    /**
     * Null until onCreate runs.
     */
    private String sessionId;
    /**
     * Seconds since the epoch of the last onStart, or 0 while off screen; volatile so a value
     * written on one thread is seen by isActive on another.
     */
    private volatile long startTs;

    public SessionController(IPrefs prefs, IEventWriter eventWriter, ITaskExecutor executor, IEventMemories memories) {
        this.eventWriter = eventWriter;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void onCreate() {
        sessionId = UUID.randomUUID().toString();
    }

    public void onStart() {
        startTs = TimeUtil.now();
    }

    public void onStop() {
        // startTs is read before it is cleared; without an earlier onStart the event would start
        // at 0.
        eventWriter.writeEvent(new SessionEvent(startTs, TimeUtil.now(), sessionId));
        // Clearing marks the app as off screen, which stops pings until the next onStart.
        startTs = 0;
    }

    /** True while the app is on the screen. */
    public boolean isActive() {
        return startTs != 0;
    }
}
