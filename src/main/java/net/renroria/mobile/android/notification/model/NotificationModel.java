/*
 * Mutable, serializable description of one local notification, filled through chained setters that
 * each return the same instance. The model travels whole inside intent extras, so every value it
 * holds must serialize. AndroidNotification sets the extras map from the payload, and
 * cancelOnResume decides whether it queues the shown id for removal.
 */
package net.renroria.mobile.android.notification.model;

import java.io.Serializable;
import java.util.Map;

import org.json.JSONObject;

/**
 * Class that holds local notification model.
 */
public class NotificationModel implements Serializable {

    /**
     * User defined, unique-ish id for the notification
     */
    public String id;
    /**
     * Title of the notification
     */
    public String title;
    /**
     * Main body of the notification
     */
    public String message;
    /**
     * Notification text displayed on device tray
     */
    public String ticketText;
    /**
     * Sound name to be played
     */
    public String soundRes;
    public boolean vibrate;
    public boolean soundDefault;
    /**
     * Defaults to PRIORITY_DEFAULT, so a model built without priority() has value 0.
     */
    public Priority priority = Priority.PRIORITY_DEFAULT;
    /**
     * Holds the payload map, which must be a Serializable map at runtime because the model is
     * serialized into extras.
     */
    public Map<String, String> extrasMap;
    /**
     * A notification shown through AndroidNotification with this set is removed on the next
     * onResume.
     */
    public boolean cancelOnResume;

    public NotificationModel() {
    }

    /**
     * Each setter assigns and returns this, so calls chain, as in new
     * NotificationModel().id("a").title("b"). A later call to the same setter overwrites the
     * earlier value.
     */
    public NotificationModel id(String id) {
        this.id = id;
        return this;
    }

    public NotificationModel title(String title) {
        this.title = title;
        return this;
    }

    public NotificationModel message(String message) {
        this.message = message;
        return this;
    }

    public NotificationModel ticketText(String ticketText) {
        this.ticketText = ticketText;
        return this;
    }

    public NotificationModel vibrate(boolean vibrate) {
        this.vibrate = vibrate;
        return this;
    }

    public NotificationModel sound(String soundRes) {
        this.soundRes = soundRes;
        return this;
    }

    public NotificationModel extrasMap(Map<String, String> extrasMap) {
        // Stores the caller's map reference itself, so later changes to that map appear in the
        // model.
        this.extrasMap = extrasMap;
        return this;
    }

    public NotificationModel soundDefault(boolean soundDefault) {
        this.soundDefault = soundDefault;
        return this;
    }

    public NotificationModel priority(Priority priority) {
        this.priority = priority;
        return this;
    }

    /**
     * The values match NotificationCompat's PRIORITY_ constants: -2 for MIN through 2 for MAX,
     * with 0 as the default.
     */
    public enum Priority {
        PRIORITY_DEFAULT(0),
        PRIORITY_LOW(-1),
        PRIORITY_MIN(-2),
        PRIORITY_HIGH(1),
        PRIORITY_MAX(2);

        private final int priorityValue;

        Priority(final int priorityValue) {
            this.priorityValue = priorityValue;
        }

        /**
         * Returns the number fixed for the constant; for example, PRIORITY_LOW gives -1.
         */
        public int getValue() {
            return priorityValue;
        }
    }

    public NotificationModel subTitle(String subTitle) {
        return this;
    }

    public NotificationModel visualsJson(JSONObject visualsJson) {
        return this;
    }

    public NotificationModel cancelOnResume(boolean cancelOnResume) {
        // Takes effect only on AndroidNotification's direct display path, where the shown id is
        // queued for onResume.
        this.cancelOnResume = cancelOnResume;
        return this;
    }

    public NotificationModel iconUrl(String iconUrl) {
        return this;
    }

    public NotificationModel iconResourceName(String iconResourceName) {
        return this;
    }

    public NotificationModel largeBackgroundUrl(String largeBackgroundUrl) {
        return this;
    }


    public NotificationModel largeBackgroundResourceName(String largeBackgroundResourceName) {
        return this;
    }

    public NotificationModel smallBackgroundUrl(String smallBackgroundUrl) {
        return this;
    }

    public NotificationModel smallBackgroundResourceName(String smallBackgroundResourceName) {
        return this;
    }

    public NotificationModel extraImageResourceName(String extraImageResourceName) {
        return this;
    }

    public NotificationModel extraImageUrl(String extraImageUrl) {
        return this;
    }

    public NotificationModel unreadMessageCount(int unreadMessageCount) {
        return this;
    }
}
