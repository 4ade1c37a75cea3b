/*
 * Shows a local notification built entirely from the broadcast extras. TITLE is used as given,
 * while MESSAGE is URL-decoded from UTF-8 and becomes both the message and the ticker text. The
 * notification is set to maximum priority and is not cancelled on resume.
 */
package net.renroria.Brilaro.notification.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.net.URLDecoder;

import net.renroria.Brilaro.notification.LocalNotificationUtil;
import net.renroria.mobile.android.notification.model.NotificationModel;
import net.renroria.mobile.android.notification.util.NotificationDisplayHelper;

/**
 * A broadcast receiver that displays a local notification when broadcast received.
 */
public class BasicReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if(!LocalNotificationUtil.isTimeProperToShowNotification()){
            return;
        }

        // Any failure while reading the extras, decoding or displaying is caught here, and the
        // broadcast ends without a notification.
        try {
            Bundle extras = intent.getExtras();
            String title = extras.getString("TITLE");
            String message = URLDecoder.decode(intent.getExtras().getString("MESSAGE"), "UTF-8");

            NotificationModel model = new NotificationModel();
            model.title(title);
            model.message(message);
            model.ticketText(message);
            model.soundDefault(true);
            model.vibrate(true);
            model.priority(NotificationModel.Priority.PRIORITY_MAX);
            model.cancelOnResume(false);
            NotificationDisplayHelper.displayNotification(context, model);
        } catch (Exception e) {
        }
    }
}
