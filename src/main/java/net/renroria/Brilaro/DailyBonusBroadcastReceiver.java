/*
 * Shows the daily bonus notification when the alarm set by DailyBonusAlarm fires, unless the
 * current time falls in LocalNotificationUtil's quiet hours. The text comes from fixed string
 * resources and serves as both message and ticker.
 */
package net.renroria.Brilaro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.renroria.mobile.android.notification.model.NotificationModel;
import net.renroria.mobile.android.notification.util.NotificationDisplayHelper;

public class DailyBonusBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        if(LocalNotificationUtil.isTimeProperToShowNotification()){
            final NotificationModel notificationModel = new NotificationModel()
                    .title(context.getString(R.string.notification_title))
                    .message(context.getString(R.string.daily_bonus_message))
                    .ticketText(context.getString(R.string.daily_bonus_message))
                    .soundDefault(true)
                    .vibrate(true);
            // Exceptions from display are ignored, so a failure drops this notification without
            // breaking the receiver.
            try {
                NotificationDisplayHelper.displayNotification(context, notificationModel);
            } catch (final Exception ignored) {
            }
        }
    }
}
