/*
 * Schedules up to three broadcasts to AutoCampaignBroadcastReceiver, set 15 minutes, 3 hours and
 * 12 hours before a given end, each tagged with its request code in the KEY_REQ_CODE extra. Each
 * call cancels the previous three first, so only the latest schedule stands. initialize must
 * supply the context beforehand.
 */
package net.renroria.Brilaro.notification.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import net.renroria.Brilaro.notification.receiver.AutoCampaignBroadcastReceiver;

public class AutoCampaignAlarm {

    private static final int REQ_FIFTEEN_MINS = 1000;
    private static final int REQ_THREE_HOURS = 1001;
    private static final int REQ_TWELVE_HOURS = 1002;
    private static final long FIFTEEN_MINUTES_AS_MS = 15 * 60 * 1000;
    /**
     * Derived values: 15 minutes × 12 gives 3 hours (10,800,000 ms), and 3 hours × 4 gives 12
     * hours (43,200,000 ms).
     */
    private static final long THREE_HOURS_AS_MS = FIFTEEN_MINUTES_AS_MS * 12;
    private static final long TWELVE_HOURS_AS_MS = THREE_HOURS_AS_MS * 4;
    public static final String KEY_REQ_CODE = "requestCode";

    private static final String AUTO_CAMPAIGN_ACTION = "net.renroria.Brilaro.AUTO_CAMPAIGN_ACTION";

    private Context context;

    public void initialize(Context context){
        this.context = context;
    }

    public void setAlarms(long endingTimestampAsSec) {

        long endingTimestampAsMs = endingTimestampAsSec * 1000;

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {

            //prepare intents
            PendingIntent pendingIntentFifteenMins = preparePendingIntent(REQ_FIFTEEN_MINS);
            PendingIntent pendingIntent3Hours = preparePendingIntent(REQ_THREE_HOURS);
            PendingIntent pendingIntent12Hours = preparePendingIntent(REQ_TWELVE_HOURS);

            //cancel any older alarms
            alarmManager.cancel(pendingIntentFifteenMins);
            alarmManager.cancel(pendingIntent3Hours);
            alarmManager.cancel(pendingIntent12Hours);

            final long now = System.currentTimeMillis();

            //set new alarms
            setAlarm(endingTimestampAsMs, alarmManager, pendingIntentFifteenMins, now, FIFTEEN_MINUTES_AS_MS);
            setAlarm(endingTimestampAsMs, alarmManager, pendingIntent3Hours, now, THREE_HOURS_AS_MS);
            setAlarm(endingTimestampAsMs, alarmManager, pendingIntent12Hours, now, TWELVE_HOURS_AS_MS);

        }
    }

    private void setAlarm(long endingTimestampAsMs, AlarmManager alarmManager, PendingIntent pendingIntent, long now, long minusTime) {
        // The end value is used as time remaining from now. An end of 14,400 s (4 hours) gives
        // 14,400,000 ms, so the 15-minute alarm fires at now + 13,500,000 ms and the 3-hour one at
        // now + 3,600,000 ms. The 12-hour one is skipped because its offset is negative.
        long triggerAt = endingTimestampAsMs - minusTime;
        if (triggerAt > 0) {
            alarmManager.set(AlarmManager.RTC, now + triggerAt, pendingIntent);
        }
    }

    private PendingIntent preparePendingIntent(int reqCode) {
        Intent intent = new Intent(context, AutoCampaignBroadcastReceiver.class);
        intent.putExtra(KEY_REQ_CODE, reqCode);
        intent.setAction(AUTO_CAMPAIGN_ACTION);

        // The three pending intents share a target and an action, so only their distinct request
        // codes keep them apart.
        return PendingIntent.getBroadcast(context, reqCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

}
