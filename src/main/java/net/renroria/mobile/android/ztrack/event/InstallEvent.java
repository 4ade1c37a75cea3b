/*
 * An install event that replaces its event time with the given install time.
 */
package net.renroria.mobile.android.ztrack.event;

/**
 * Reports the install, timed at the install rather than at the report.
 */
public class InstallEvent extends BaseEvent {

    public InstallEvent(long installTime) {
        this.zTrackEvent = "install";
        rewriteEventTime(installTime);
    }
}
