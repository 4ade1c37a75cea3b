/*
 * A mutable holder filled through setters and read through getters; nothing here is checked or
 * derived.
 */
package net.renroria.mobile.android.notification.model;

/**
 * What the app's manifest meta-data says about its notifications: the small icon, the sound and
 * the activity a tap opens.
 */
public class NotificationMetaData {
    /**
     * The resource ids read 0 and the class name reads null until their setters run.
     */
    private int iconResourceId;
    private int soundResourceId;
    private String activityClassName;

    public int getIconResourceId() {
        return iconResourceId;
    }

    public void setIconResourceId(int iconResourceId) {
        this.iconResourceId = iconResourceId;
    }

    public int getSoundResourceId() {
        return soundResourceId;
    }

    public void setSoundResourceId(int soundResourceId) {
        this.soundResourceId = soundResourceId;
    }

    public String getActivityClassName() {
        return activityClassName;
    }

    public void setActivityClassName(String activityClassName) {
        this.activityClassName = activityClassName;
    }
}
