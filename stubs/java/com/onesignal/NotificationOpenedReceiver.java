/*
 * Stand-in for OneSignal 3.x's NotificationOpenedReceiver: a tap on a OneSignal notification
 * reaches the app's opened handler, then opens the app's launcher activity.
 */
package com.onesignal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationOpenedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        OSNotificationPayload payload = OSNotificationPayload.fromBundle(intent.getExtras());
        if (payload == null) {
            return;
        }
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification = new OSNotification();
        result.notification.payload = payload;
        result.notification.isAppInFocus = intent.getBooleanExtra("isAppInFocus", false);
        OneSignal.notificationOpened(result);

        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launchIntent != null) {
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launchIntent);
        }
    }
}
