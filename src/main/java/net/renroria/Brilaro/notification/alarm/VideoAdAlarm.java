/*
 * Schedules one non-waking broadcast to VideoAdBroadcastReceiver that carries a win amount and
 * whether the reward is a ticket item. Each positive call cancels the earlier alarm and sets a new
 * one, and initialize must supply the context and logger first.
 */
package net.renroria.Brilaro.notification.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import net.renroria.Brilaro.notification.receiver.VideoAdBroadcastReceiver;
import net.renroria.mobile.android.log.Logger;

public class VideoAdAlarm {
    private static final int REQ_CODE = 3000;
    public static final String AMOUNT_KEY = "WinAmount";
    public static final String IS_TICKET = "IsTicket";

    private static final String VIDEO_AD_ITEM_ACTION = "net.renroria.Brilaro.VIDEO_AD_ITEM_ACTION";

    private Context context;

    private Logger log;

    public void initialize(Context context, Logger log) {
        this.context = context;
        this.log = log;
        this.log.d("VideoAdAlarm onInit");
    }

    public void setAlarm(long endingTimestampAsSec, int winAmount, boolean isTicketItem) {
        // Returns before touching AlarmManager, so any alarm set earlier stays pending.
        if (endingTimestampAsSec <= 0) {
            log.d("No alarm for video ad item!");
            return;
        }

        // Converts seconds to milliseconds and then adds them to now, so 300 s fires at now +
        // 300,000 ms.
        final long endingTimestampAsMs = endingTimestampAsSec * 1000;
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            //prepare intent
            PendingIntent pendingIntent = preparePendingIntent(REQ_CODE, winAmount, isTicketItem);

            //cancel any older alarms
            alarmManager.cancel(pendingIntent);

            final long now = System.currentTimeMillis();
            final long triggerAt = now + endingTimestampAsMs;

            alarmManager.set(AlarmManager.RTC, triggerAt, pendingIntent);
            log.d("Video ad alarm set for : " + triggerAt);
        }
    }

    /**
     * Cancel matches by request code, target and action, not by extras, so the previous alarm is
     * removed even if its amount differs. FLAG_UPDATE_CURRENT then stores the new amount and
     * ticket flag.
     */
    private PendingIntent preparePendingIntent(int reqCode, int winAmount, boolean isTicketItem) {
        Intent intent = new Intent(context, VideoAdBroadcastReceiver.class);
        intent.setAction(VIDEO_AD_ITEM_ACTION);
        intent.putExtra(AMOUNT_KEY, winAmount);
        intent.putExtra(IS_TICKET, isTicketItem);
        return PendingIntent.getBroadcast(context, reqCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

}
