/*
 * Builds and shows a local notification when an auto-campaign alarm fires, but only outside the
 * quiet hours set by LocalNotificationUtil. The alarm's request code selects a message string and
 * an emoji string by resource name. The emoji string holds comma-separated URL-encoded parts,
 * which are decoded and passed as format arguments to the message.
 */
package net.renroria.Brilaro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import net.renroria.mobile.android.notification.model.NotificationModel;
import net.renroria.mobile.android.notification.util.NotificationDisplayHelper;

public class AutoCampaignBroadcastReceiver extends BroadcastReceiver{
    private static final String ENCODING = "UTF-8";
    private static final String EMOJI_PREFIX = "auto_campaign_notification_emoji_";
    private static final String TEXT_PREFIX = "auto_campaign_notification_message_";


    @Override
    public void onReceive(final Context context, final Intent intent) {
        if(LocalNotificationUtil.isTimeProperToShowNotification()){
            // Request code set by AutoCampaignAlarm; 1001 selects
            // auto_campaign_notification_message_1001 and auto_campaign_notification_emoji_1001.
            final int requestCode = intent.getExtras().getInt(AutoCampaignAlarm.KEY_REQ_CODE);

            final int resourceId = context.getResources().getIdentifier(TEXT_PREFIX + requestCode, "string", context.getPackageName());
            final int emojiResourceId = context.getResources().getIdentifier(EMOJI_PREFIX + requestCode, "string", context.getPackageName());
            final String emoji = context.getString(emojiResourceId);
            // For example, "a,b" yields two format arguments, in that order.
            final String[] emojiArray = emoji.split(",");

            for(int i=0; i<emojiArray.length; i++) {
                try {
                    emojiArray[i] = URLDecoder.decode(emojiArray[i], ENCODING);
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 is a standard charset on every Java platform, so this fallback only
                    // blanks the part.
                    emojiArray[i] = "";
                }
            }

            // Decoded parts fill the message's format placeholders in order.
            final String message = context.getString(resourceId, emojiArray);
            final NotificationModel notificationModel = new NotificationModel()
                    .title(context.getString(R.string.notification_title))
                    .message(message)
                    .ticketText(message)
                    .soundDefault(true)
                    .vibrate(true);
            // Display failures are swallowed, so that notification is dropped and onReceive still
            // returns normally.
            try {
                NotificationDisplayHelper.displayNotification(context, notificationModel);
            } catch (final Exception ignored) {
            }
        }
    }
}
