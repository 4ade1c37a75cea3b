/*
 * A single-method callback. The payload's extras are read through getPayload, and the boolean
 * tells the listener whether the app was already running.
 */
package net.renroria.mobile.android.notification;

import net.renroria.mobile.android.notification.model.NotificationOpenedPayload;

/**
 * Told when the game was opened from one of its notifications. isAppInBackground is true when the
 * tap reached an activity that was already running.
 */
public interface OnNotificationOpenedListener {
    void onNotificationOpened(NotificationOpenedPayload payload, boolean isAppInBackground);
}
