/*
 * Shows a time bonus notification outside quiet hours. The message resource is formatted with one
 * URL-decoded emoji string as its argument. Unlike the auto-campaign receiver, it uses fixed
 * resource names and a single undivided emoji value.
 */
package net.renroria.Brilaro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import net.renroria.mobile.android.notification.model.NotificationModel;
import net.renroria.mobile.android.notification.util.NotificationDisplayHelper;

public class TimeBonusBroadcastReceiver extends BroadcastReceiver {
    private static final String TEXT_KEY = "time_bonus_notification_message";
    private static final String EMOJI_KEY = "time_bonus_emoji";
    private static final String ENCODING = "UTF-8";

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if(LocalNotificationUtil.isTimeProperToShowNotification()){
            final int resourceId = context.getResources().getIdentifier(TEXT_KEY, "string", context.getPackageName());
            final int emojiResourceId = context.getResources().getIdentifier(EMOJI_KEY, "string", context.getPackageName());
            final String emoji = context.getString(emojiResourceId);
            // Stays empty if decoding throws, so the message still formats with an empty argument.
            String decodedEmoji = "";
            try {
                decodedEmoji = URLDecoder.decode(emoji, ENCODING);
            } catch (UnsupportedEncodingException e) {
            }

            // The decoded emoji fills the message's first format placeholder.
            final String message = context.getString(resourceId, decodedEmoji);
            final NotificationModel notificationModel = new NotificationModel()
                    .title(context.getString(R.string.notification_title))
                    .message(message)
                    .ticketText(message)
                    .soundDefault(true)
                    .vibrate(true);

            // Display errors are ignored, so a failure only drops this notification.
            try {
                NotificationDisplayHelper.displayNotification(context, notificationModel);
            } catch (final Exception ignored) {
            }
        }
    }
}
