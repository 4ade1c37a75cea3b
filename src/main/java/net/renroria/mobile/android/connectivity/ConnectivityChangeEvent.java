/*
 * A mutable record of one network change, filled field by field through setters and printed in
 * full, timestamp included, by toString.
 */
package net.renroria.mobile.android.connectivity;

import java.util.Objects;

/**
 * The network state of a connectivity change. Two events are equal when all but their time
 * agree.
 */
public class ConnectivityChangeEvent {

    private long timestamp;
    private String state;
    private String type;
    private String subType;
    private String extra;

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public boolean equals(Object other) {
        // instanceof is false for null, so equals(null) returns false without a check of its own.
        if (!(other instanceof ConnectivityChangeEvent)) {
            return false;
        }
        ConnectivityChangeEvent event = (ConnectivityChangeEvent) other;
        // Objects.equals treats two nulls as equal, so two events with no fields set are equal.
        // Example: events with the same four strings at timestamps 100 and 900 are equal.
        return Objects.equals(state, event.state) && Objects.equals(type, event.type)
                && Objects.equals(subType, event.subType) && Objects.equals(extra, event.extra);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields equals compares, leaving out timestamp, so equal events
        // always share a hash code.
        return Objects.hash(state, type, subType, extra);
    }

    @Override
    public String toString() {
        return "ConnectivityChangeEvent{timestamp=" + timestamp + ", state=" + state + ", type=" + type
                + ", subType=" + subType + ", extra=" + extra + "}";
    }
}
