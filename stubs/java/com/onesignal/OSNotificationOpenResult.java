package com.onesignal;

/**
 * Stand-in for OneSignal 3.x's OSNotificationOpenResult: the push the player tapped.
 */
public class OSNotificationOpenResult {
    public OSNotification notification;
}
