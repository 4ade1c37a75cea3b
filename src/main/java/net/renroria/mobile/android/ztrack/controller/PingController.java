/*
 * Writes a ping event when a check finds the app on screen and at least a minute has passed since
 * the last ping. SessionController's start timestamp decides whether the app counts as on screen.
 * updateAdjustId stores the id that later pings carry. The writer queues each ping for storage.
 */
package net.renroria.mobile.android.ztrack.controller;

import net.renroria.mobile.android.ztrack.builddata.IBuildData;
import net.renroria.mobile.android.ztrack.device.IDeviceData;
import net.renroria.mobile.android.ztrack.event.PingEvent;
import net.renroria.mobile.android.ztrack.memory.IEventMemories;
import net.renroria.mobile.android.ztrack.time.TimeUtil;
import net.renroria.mobile.android.ztrack.writer.IEventWriter;

/**
 * Writes a ping for every minute the app is on the screen, naming the Adjust id as its tracker.
 */
public class PingController {

    /**
     * The minimum gap between pings, in the seconds TimeUtil.now returns; as a string it is also a
     * field of every ping.
     */
    private static final long INTERVAL_SECONDS = 60;

    private final IEventWriter eventWriter;
    private final IBuildData buildData;
    private final SessionController sessionController;
    /**
     * Null until updateAdjustId runs, and passed to PingEvent as it stands.
     */
    private String adjustId;
    /**
     * Starts at 0, so the first check while the app is active always pings.
     */
    private long lastPingTs;

    public PingController(IEventWriter eventWriter, IBuildData buildData, IDeviceData deviceData,
                          SessionController sessionController, IEventMemories memories) {
        this.eventWriter = eventWriter;
        this.buildData = buildData;
        this.sessionController = sessionController;
    }

    public void updateAdjustId(String adjustId) {
        this.adjustId = adjustId;
    }

    /** Called by the event checker on each check. */
    public void onCheck() {
        long now = TimeUtil.now();
        // Example: after a ping at 1000, checks at 1000 through 1059 write nothing and a check at
        // 1060 or later pings. While the app is off screen nothing is written and lastPingTs is
        // left as it is.
        if (sessionController.isActive() && now - lastPingTs >= INTERVAL_SECONDS) {
            lastPingTs = now;
            eventWriter.writeEvent(new PingEvent(buildData.getAppVersionCode(), String.valueOf(INTERVAL_SECONDS),
                    adjustId, "android"));
        }
    }
}
