/*
 * Shows a watch-and-play notification whose text is the watch_play_notification_message resource
 * followed directly by the URL-decoded chip_emoji resource, under the shared notification title.
 * onReceive returns early on an unsuitable time or an intent without extras. It copies the
 * WatchPlayEventId extra into the notification's extras map and logs any display failure under
 * BrilaroPlus.
 */
package net.renroria.Brilaro.notification.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import net.renroria.Brilaro.R;
import net.renroria.Brilaro.notification.LocalNotificationUtil;
import net.renroria.mobile.android.notification.model.NotificationModel;
import net.renroria.mobile.android.notification.util.NotificationDisplayHelper;

public class WatchPlayBroadcastReceiver extends BroadcastReceiver {

    private static final String MESSAGE_KEY = "watch_play_notification_message";
    private static final String MONEY_BAG_KEY = "chip_emoji";
    private static final String ENCODING = "UTF-8";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!LocalNotificationUtil.isTimeProperToShowNotification() || intent == null || intent.getExtras() == null) {
            return;
        }

        int messageId = context.getResources().getIdentifier(MESSAGE_KEY, "string", context.getPackageName());
        Map<String, String> bundle = new HashMap<String, String>();
        // This test always passes here because the early return has already rejected null extras.
        // A missing WatchPlayEventId still stores null under the key.
        if (intent.getExtras() != null) {
            bundle.put("WatchPlayEventId", intent.getExtras().getString("WatchPlayEventId"));
        }

        int emojiId = context.getResources().getIdentifier(MONEY_BAG_KEY, "string", context.getPackageName());
        String messageString = getMessageStringWithEmoji(context, messageId, emojiId);

        NotificationModel model = new NotificationModel();
        model.title(context.getString(R.string.notification_title));
        model.message(messageString);
        model.ticketText(messageString);
        model.extrasMap(bundle);
        model.soundDefault(true);
        model.vibrate(true);

        try {
            NotificationDisplayHelper.displayNotification(context, model);
        } catch (Exception e) {
            Log.e("BrilaroPlus", "Couldn't show local notification for watch and play!", e);
        }
    }

    /**
     * Unlike the other receivers, this one appends the emoji by plain concatenation instead of
     * format arguments, so the message resource is used verbatim. A message "Play now " plus a
     * decoded emoji gives "Play now " followed by the emoji, and a decoding exception appends
     * nothing.
     */
    private String getMessageStringWithEmoji(Context context, int messageId, int emojiId) {
        String emojiString = context.getString(emojiId);
        String emojiDecodedString = "";
        try {
            emojiDecodedString = URLDecoder.decode(emojiString, ENCODING);
        } catch (Exception e) {
            //NEVER COME HERE
        }
        String message = context.getString(messageId);
        return message + emojiDecodedString;
    }
}
