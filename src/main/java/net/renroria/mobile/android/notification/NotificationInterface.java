/*
 * Contract for showing a notification model with a string payload and for clearing the icon badge.
 */
package net.renroria.mobile.android.notification;

import java.util.Map;

import net.renroria.mobile.android.notification.model.NotificationModel;

public interface NotificationInterface {

    void displayNotification(NotificationModel notificationModel, Map<String, String> payload);

    void resetIconBadgeCount();
}
