/*
 * Shows a time bonus notification whose text is the time_bonus_notification_message resource
 * formatted with the URL-decoded time_bonus_emoji resource, under the shared notification title.
 * It runs only when LocalNotificationUtil reports a suitable time, and it does not read the
 * intent.
 */
package net.renroria.Brilaro.notification.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import net.renroria.Brilaro.R;
import net.renroria.Brilaro.notification.LocalNotificationUtil;
import net.renroria.mobile.android.notification.model.NotificationModel;
import net.renroria.mobile.android.notification.util.NotificationDisplayHelper;

public class TimeBonusBroadcastReceiver extends BroadcastReceiver {

    private static final String TEXT_KEY = "time_bonus_notification_message";
    private static final String EMOJI_KEY = "time_bonus_emoji";
    private static final String ENCODING = "UTF-8";

    @Override
    public void onReceive(Context context, Intent intent) {

        if (!LocalNotificationUtil.isTimeProperToShowNotification()) {
            return;
        }

        // Both resources are resolved by name through getIdentifier, which yields 0 when a name is
        // absent, so the two strings have to be present in the app's resources.
        int messageId = context.getResources().getIdentifier(TEXT_KEY, "string", context.getPackageName());
        String emojis = context.getString(context.getResources().getIdentifier(EMOJI_KEY, "string", context.getPackageName()));
        String emoji = "";
        try {
            emoji = URLDecoder.decode(emojis, ENCODING);
        } catch (UnsupportedEncodingException e) {
            //NEVER COME HERE
        }

        // The decoded emoji is the only format argument, and a message without a placeholder
        // ignores it.
        String notificationText = context.getString(messageId, emoji);

        NotificationModel model = new NotificationModel();
        model.title(context.getString(R.string.notification_title));
        model.message(notificationText);
        model.ticketText(notificationText);
        model.soundDefault(true);
        model.vibrate(true);
        try {
            NotificationDisplayHelper.displayNotification(context, model);
        } catch (Exception ex) {
        }
    }
}
