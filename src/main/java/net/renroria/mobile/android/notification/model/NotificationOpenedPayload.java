/*
 * Immutable once built: both fields are final, and only the extras map has a getter.
 */
package net.renroria.mobile.android.notification.model;

import java.util.Map;

/**
 * The payload of a notification the player tapped: the notification's ref (its id) and the extras
 * it was posted with.
 */
public class NotificationOpenedPayload {
    /**
     * ref has no getter; it appears only in toString.
     */
    private final String ref;
    private final Map<String, String> payload;

    public NotificationOpenedPayload(String ref, Map<String, String> payload) {
        this.ref = ref;
        this.payload = payload;
    }

    /**
     * Returns the very map passed to the constructor, so later changes to that map show here.
     */
    public Map<String, String> getPayload() {
        return payload;
    }

    @Override
    public String toString() {
        return "NotificationOpenedPayload{ref=" + ref + ", payload=" + payload + "}";
    }
}
