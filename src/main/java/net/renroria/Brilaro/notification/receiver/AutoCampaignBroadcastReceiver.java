/*
 * Shows a local notification whose text is chosen by the requestCode extra, unless
 * LocalNotificationUtil reports an unsuitable time. That code is appended to two name prefixes to
 * find a message resource and a comma-separated emoji resource. Each emoji piece is URL-decoded,
 * and the pieces fill the message's format arguments in order. The resulting text becomes both the
 * message and the ticker of the model given to NotificationDisplayHelper.
 */
package net.renroria.Brilaro.notification.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import net.renroria.Brilaro.R;
import net.renroria.Brilaro.notification.LocalNotificationUtil;
import net.renroria.mobile.android.notification.model.NotificationModel;
import net.renroria.mobile.android.notification.util.NotificationDisplayHelper;

/**
 * A broadcast receiver that displays a local notification when broadcast received.
 */
public class AutoCampaignBroadcastReceiver extends BroadcastReceiver {

    private static final String TEXT_PREFIX = "auto_campaign_notification_message_";
    private static final String EMOJI_PREFIX = "auto_campaign_notification_emoji_";
    private static final String ENCODING = "UTF-8";

    @Override
    public void onReceive(Context context, Intent intent) {
        if(!LocalNotificationUtil.isTimeProperToShowNotification()){
            return;
        }

        Bundle extras = intent.getExtras();
        int requestCode = extras.getInt("requestCode");

        // With requestCode 3 the lookup is for the string named
        // auto_campaign_notification_message_3, and the emoji lookup is for
        // auto_campaign_notification_emoji_3. Both resources must exist for every code that is
        // scheduled.
        int messageId = context.getResources().getIdentifier(TEXT_PREFIX + requestCode, "string", context.getPackageName());
        String emojis = context.getString(context.getResources().getIdentifier(EMOJI_PREFIX + requestCode, "string", context.getPackageName()));
        String[] emojiArr = emojis.split(",");
        for(int i = 0; i < emojiArr.length; i++){
            try {
                emojiArr[i] = URLDecoder.decode(emojiArr[i], ENCODING);
            } catch (UnsupportedEncodingException e) {
                //NEVER COME HERE
                emojiArr[i] = "";
            }
        }
        // The cast spreads the array as varargs, so the first decoded piece fills the first format
        // argument, the second piece fills the next one, and so on.
        String notificationText = context.getString(messageId, (Object[])emojiArr);

        NotificationModel model = new NotificationModel();
        model.title(context.getString(R.string.notification_title));
        model.message(notificationText);
        model.ticketText(notificationText);
        model.soundDefault(true);
        model.vibrate(true);
        try {
            NotificationDisplayHelper.displayNotification(context, model);
        }
        catch (Exception ex) {
        }
    }
}
