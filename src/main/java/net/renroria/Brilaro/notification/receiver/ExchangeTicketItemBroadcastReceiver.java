/*
 * Shows an exchange-ticket notification whose title and message are each a string resource
 * formatted with a URL-decoded emoji resource, all looked up by name at run time. onReceive
 * resolves the four resource ids, builds the two texts through getMessageStringWithEmoji, and
 * copies the TicketEventId extra into the map passed as the notification's extras. Display
 * failures are logged under the BrilaroPlus tag instead of being rethrown.
 */
package net.renroria.Brilaro.notification.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import net.renroria.Brilaro.notification.LocalNotificationUtil;
import net.renroria.mobile.android.notification.model.NotificationModel;
import net.renroria.mobile.android.notification.util.NotificationDisplayHelper;

/**
 * A broadcast receiver that displays a local notification when broadcast received.
 */
public class ExchangeTicketItemBroadcastReceiver extends BroadcastReceiver {

    private static final String TITLE_PREFIX = "exchange_item_notification_title";
    private static final String TITLE_EMOJI_PREFIX = "exchange_item_notification_title_emoji";
    private static final String MESSAGE_PREFIX = "exchange_item_notification_message";
    /**
     * The message emoji key is the same ticket_emoji resource that VideoAdBroadcastReceiver uses
     * for its ticket messages.
     */
    private static final String MESSAGE_EMOJI_PREFIX = "ticket_emoji";

    private static final String ENCODING = "UTF-8";
    private static final String TAG = "BrilaroPlus";

    @Override
    public void onReceive(Context context, Intent intent) {
        if(!LocalNotificationUtil.isTimeProperToShowNotification()){
            return;
        }

        int titleId = context.getResources().getIdentifier(TITLE_PREFIX, "string", context.getPackageName());
        int titleEmojiId = context.getResources().getIdentifier(TITLE_EMOJI_PREFIX, "string", context.getPackageName());
        String titleStringWithEmoji = getMessageStringWithEmoji(context, titleId, titleEmojiId);

        int messageId = context.getResources().getIdentifier(MESSAGE_PREFIX, "string", context.getPackageName());
        int messageEmojiId = context.getResources().getIdentifier(MESSAGE_EMOJI_PREFIX, "string", context.getPackageName());
        String messageStringWithEmoji = getMessageStringWithEmoji(context, messageId, messageEmojiId);

        Map<String, String> bundle = new HashMap<String, String>();
        // The map gets the TicketEventId entry only when extras exist, and a missing key still
        // puts a null value under that name.
        if (intent != null && intent.getExtras() != null) {
            bundle.put("TicketEventId", intent.getExtras().getString("TicketEventId"));
        }

        NotificationModel model = new NotificationModel();
        model.title(titleStringWithEmoji);
        model.message(messageStringWithEmoji);
        model.ticketText(messageStringWithEmoji);
        model.soundDefault(true);
        model.extrasMap(bundle);
        model.vibrate(true);

        try {
            NotificationDisplayHelper.displayNotification(context, model);
        }
        catch (Exception ex) {
            Log.e(TAG, "Couldn't show local notification for exchange ticket item!", ex);
        }
    }

    /**
     * Decodes the emoji resource and passes it as the single format argument of the message
     * resource, so a message such as "%1$s ..." gets the emoji at that placeholder. If decoding
     * threw, the empty string is substituted.
     */
    private String getMessageStringWithEmoji(Context context, int messageId, int emojiId) {
        String emojiString = context.getString(emojiId);
        String emojiDecodedString = "";
        try {
            emojiDecodedString = URLDecoder.decode(emojiString, ENCODING);
        } catch (UnsupportedEncodingException e) {
            //NEVER COME HERE
        }
        return context.getString(messageId, emojiDecodedString);
    }
}
