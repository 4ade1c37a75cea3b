/*
 * Shows a fixed daily bonus notification from two string resources, the shared notification title
 * and the daily bonus message, once the time check in LocalNotificationUtil passes. The intent's
 * contents are not read.
 */
package net.renroria.Brilaro.notification.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.renroria.Brilaro.R;
import net.renroria.Brilaro.notification.LocalNotificationUtil;
import net.renroria.mobile.android.notification.model.NotificationModel;
import net.renroria.mobile.android.notification.util.NotificationDisplayHelper;

/**
 * A broadcast receiver that displays a local notification when broadcast received.
 */
public class DailyBonusBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if(!LocalNotificationUtil.isTimeProperToShowNotification()){
            return;
        }

        NotificationModel model = new NotificationModel();
        model.title(context.getString(R.string.notification_title));
        model.message(context.getString(R.string.daily_bonus_message));
        model.ticketText(context.getString(R.string.daily_bonus_message));
        model.soundDefault(true);
        model.vibrate(true);

        // A failure while displaying is swallowed, so the receiver returns normally and no
        // notification appears.
        try {
            NotificationDisplayHelper.displayNotification(context, model);
        }
        catch (Exception ex) {
        }
    }
}
