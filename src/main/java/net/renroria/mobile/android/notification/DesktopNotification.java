/*
 * Implements the notification interface with empty methods, so calls to display, cancel, send,
 * badge-count or listener methods return without doing anything.
 */
package net.renroria.mobile.android.notification;

import java.util.Map;

import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.notification.model.NotificationModel;
import net.renroria.mobile.android.notification.model.NotificationPhpCallObject;

public class DesktopNotification implements NotificationInterface {

    private Logger logger;

    /**
     * Keeps the given logger as passed; no null check is made.
     */
    public DesktopNotification(Logger logger) {
        this.logger = logger;
    }

    @Override
    public void displayNotification(NotificationModel notification, Map<String, String> notificationGData) {
    }

    public void sendPHPCallForNotification(NotificationPhpCallObject result) {
    }

    public void setOnNotificationOpenedListener(OnNotificationOpenedListener onNotificationOpenedListener) {
    }

    /**
     * Any count, including zero or a negative value, is accepted and ignored.
     */
    public void setIconBadgeCount(int count) {

    }

    @Override
    public void resetIconBadgeCount() {

    }

    public void cancelNotification(int peakNotificationId) {

    }
}
