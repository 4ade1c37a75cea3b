/*
 * Schedules up to three one-shot broadcasts to AutoCampaignBroadcastReceiver, placed 15 minutes, 3
 * hours and 12 hours before a given remaining time runs out. Each alarm has its own request code,
 * which also travels as an intent extra so the receiver can pick the matching message resources.
 * setAlarms cancels all three before rescheduling, so repeated calls replace alarms rather than
 * stack them. initialize must supply the context first.
 */
package net.renroria.Brilaro;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class AutoCampaignAlarm {
    private static final String AUTO_CAMPAIGN_ACTION = "net.renroria.Brilaro.AUTO_CAMPAIGN_ACTION";
    private static final long FIFTEEN_MINUTES_AS_MS = 15 * 60 * 1000;
    private static final long THREE_HOURS_AS_MS = 3 * 60 * 60 * 1000;
    private static final long TWELVE_HOURS_AS_MS = 12 * 60 * 60 * 1000;
    private static final int REQ_FIFTEEN_MINS = 1000;
    private static final int REQ_THREE_HOURS = 1001;
    private static final int REQ_TWELVE_HOURS = 1002;
    /**
     * Public so the receiver reads the extra under the same key.
     */
    public static final String KEY_REQ_CODE = "requestCode";

    private Context context;

    public void initialize(final Context context) {
        this.context = context;
    }

    /**
     * remainingTime is in milliseconds, since it is compared directly with the millisecond
     * offsets.
     */
    public void setAlarms(final long remainingTime) {
        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {

            final PendingIntent fifteenMinsIntent = preparePendingIntent(REQ_FIFTEEN_MINS);
            final PendingIntent threeHoursIntent = preparePendingIntent(REQ_THREE_HOURS);
            final PendingIntent twelveHoursIntent = preparePendingIntent(REQ_TWELVE_HOURS);

            // Cancelling first means an offset that no longer fits the new remaining time leaves
            // no stale alarm behind.
            alarmManager.cancel(fifteenMinsIntent);
            alarmManager.cancel(threeHoursIntent);
            alarmManager.cancel(twelveHoursIntent);

            final long timeNow = System.currentTimeMillis();

            setAlarm(remainingTime, alarmManager, fifteenMinsIntent, timeNow, FIFTEEN_MINUTES_AS_MS);
            setAlarm(remainingTime, alarmManager, threeHoursIntent, timeNow, THREE_HOURS_AS_MS);
            setAlarm(remainingTime, alarmManager, twelveHoursIntent, timeNow, TWELVE_HOURS_AS_MS);
        }
    }

    private void setAlarm(final long remainingTime, final AlarmManager alarmManager, final PendingIntent pendingIntent, final long timeNow, final long timeToCheck) {
        // With remainingTime of 4 hours, the 15-minute alarm fires at now+3h45m and the 3-hour one
        // at now+1h. The 12-hour one is skipped because its diff is negative.
        final long diff = remainingTime - timeToCheck;
        if (diff > 0) {
            // RTC uses wall-clock time and does not wake the device.
            alarmManager.set(AlarmManager.RTC, timeNow + diff, pendingIntent);
        }
    }

    private PendingIntent preparePendingIntent(final int reqCode) {
        final Intent normalIntent = new Intent(context, AutoCampaignBroadcastReceiver.class);
        normalIntent.putExtra(KEY_REQ_CODE, reqCode);
        normalIntent.setAction(AUTO_CAMPAIGN_ACTION);
        // The distinct request codes keep three separate PendingIntents. FLAG_UPDATE_CURRENT
        // refreshes the extras of an existing match.
        return PendingIntent.getBroadcast(context, reqCode, normalIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
