/*
 * Stand-in for OneSignal 3.x's OSNotificationOpenResult: the push the player tapped.
 */
package com.onesignal;

public class OSNotificationOpenResult {
    public OSNotification notification;
}
