/*
 * Shows a notification reporting an amount won from a video ad, choosing between ticket and chip
 * wording from the IsTicket extra. onReceive returns early when the time check fails or the intent
 * carries no extras. It then resolves a message and emoji resource pair by name and lets
 * getMessageStringWithEmoji format them with the WinAmount extra. Display failures are logged
 * rather than propagated.
 */
package net.renroria.Brilaro.notification.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.net.URLDecoder;

import net.renroria.Brilaro.R;
import net.renroria.Brilaro.notification.LocalNotificationUtil;
import net.renroria.mobile.android.notification.model.NotificationModel;
import net.renroria.mobile.android.notification.util.NotificationDisplayHelper;

/**
 * A broadcast receiver that displays a local notification when broadcast received.
 */
public class VideoAdBroadcastReceiver extends BroadcastReceiver {

    private static final String TICKET_MESSAGE_KEY = "video_ad_ticket_notification_message";
    private static final String CHIP_MESSAGE_KEY = "video_ad_chip_notification_message";
    private static final String TICKET_EMOJI_KEY = "ticket_emoji";
    private static final String CHIP_EMOJI_KEY = "chip_emoji";
    private static final String ENCODING = "UTF-8";

    @Override
    public void onReceive(Context context, Intent intent) {
        if(!LocalNotificationUtil.isTimeProperToShowNotification() || intent == null || intent.getExtras() == null){
            return;
        }

        // Missing extras read as defaults: IsTicket false selects the chip resources, and
        // WinAmount 0 is shown as 0.
        boolean isTicket = intent.getExtras().getBoolean("IsTicket");
        int winAmount = intent.getExtras().getInt("WinAmount");

        int messageId;
        int emojiId;
        // Ticket messages reuse the ticket_emoji string also used by
        // ExchangeTicketItemBroadcastReceiver, while chip messages use chip_emoji.
        if (isTicket) {
            messageId = context.getResources().getIdentifier(TICKET_MESSAGE_KEY, "string", context.getPackageName());
            emojiId = context.getResources().getIdentifier(TICKET_EMOJI_KEY, "string", context.getPackageName());
        } else {
            messageId = context.getResources().getIdentifier(CHIP_MESSAGE_KEY, "string", context.getPackageName());
            emojiId = context.getResources().getIdentifier(CHIP_EMOJI_KEY, "string", context.getPackageName());
        }

        String messageString = getMessageStringWithEmoji(context, messageId, winAmount, emojiId);

        NotificationModel model = new NotificationModel();
        model.title(context.getString(R.string.notification_title));
        model.message(messageString);
        model.ticketText(messageString);
        model.soundDefault(true);
        model.vibrate(true);
        try {
            NotificationDisplayHelper.displayNotification(context, model);
        }
        catch (Exception ex) {
            Log.e("BrilaroPlus", "Couldn't show local notification for exchange ticket item!", ex);
        }
    }

    /**
     * The amount becomes the first format argument as a string and the decoded emoji the second.
     * With amount 500, a template "%1$s %2$s" yields "500", a space and the emoji. Any decoding
     * exception leaves the emoji empty.
     */
    private String getMessageStringWithEmoji(Context context, int messageId, int amount, int emojiId) {
        String emojiString = context.getString(emojiId);
        String emojiDecodedString = "";
        try {
            emojiDecodedString = URLDecoder.decode(emojiString, ENCODING);
        } catch (Exception e) {
            //NEVER COME HERE
        }
        return context.getString(messageId, amount + "", emojiDecodedString);
    }
}
