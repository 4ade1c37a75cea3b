/*
 * Stand-in for OneSignal 3.x's NotificationExtenderService, the service an app declares (action
 * com.onesignal.NotificationExtender) to change how OneSignal pushes are shown. A push is handed to
 * it as the work intent with the message's data as extras (see OSNotificationPayload). When
 * onNotificationProcessing returns false and did not display the push itself, the push is posted
 * the default way (title, text, the app's icon, and a tap that reaches OneSignal's opened handler)
 * unless the app is in focus and OneSignal.setInFocusDisplaying asked for no tray notification
 * there.
 */
package com.onesignal;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;

public abstract class NotificationExtenderService extends JobIntentService {
    static final String CHANNEL_ID = "fcm_fallback_notification_channel";

    /**
     * Only the extender is offered; OneSignal's OverrideSettings also carries an
     * androidNotificationId.
     */
    public static class OverrideSettings {
        public NotificationCompat.Extender extender;
    }

    private OSNotificationReceivedResult currentResult;
    private Bundle currentData;
    private boolean displayed;

    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult notification);

    @Override
    public void onHandleWork(Intent intent) {
        OSNotificationPayload payload = OSNotificationPayload.fromBundle(intent.getExtras());
        if (payload == null) {
            return;
        }
        currentData = intent.getExtras();
        currentResult = new OSNotificationReceivedResult();
        currentResult.payload = payload;
        displayed = false;
        boolean shownInApp = OneSignal.isAppInFocus()
                && OneSignal.inFocusDisplayOption != OneSignal.OSInFocusDisplayOption.Notification;
        if (!onNotificationProcessing(currentResult) && !displayed && !shownInApp) {
            post(this, currentData, payload, null);
        }
    }

    /**
     * Returns nothing here, where OneSignal's displayNotification returns an
     * OSNotificationDisplayedResult with the Android notification id.
     */
    public void displayNotification(OverrideSettings overrideSettings) {
        displayed = true;
        post(this, currentData, currentResult.payload, overrideSettings.extender);
    }

    static void post(Context context, Bundle data, OSNotificationPayload payload, NotificationCompat.Extender extender) {
        int notificationId = payload.notificationID.hashCode();
        Intent openIntent = new Intent(context, NotificationOpenedReceiver.class);
        openIntent.putExtras(data);
        openIntent.putExtra("isAppInFocus", OneSignal.isAppInFocus());
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, notificationId, openIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(payload.title)
                .setContentText(payload.body)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(payload.body))
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        if (extender != null) {
            builder.extend(extender);
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "Miscellaneous", NotificationManager.IMPORTANCE_DEFAULT));
        }
        notificationManager.notify(notificationId, builder.build());
    }
}
