/*
 * Stand-in for OneSignal 3.x's OSNotification: a shown push, and whether the app was in focus when
 * it came.
 */
package com.onesignal;

public class OSNotification {
    public OSNotificationPayload payload;
    public boolean isAppInFocus;
}
