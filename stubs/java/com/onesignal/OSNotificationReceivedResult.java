/*
 * Stand-in for OneSignal 3.x's OSNotificationReceivedResult: a push as it reaches the extender.
 */
package com.onesignal;

public class OSNotificationReceivedResult {
    public OSNotificationPayload payload;
}
