package net.renroria.Brilaro;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Keeps at most one pending daily bonus alarm. Request code 3000 keeps it apart from the other
 * alarms.
 */
public class DailyBonusAlarm {
    private static final String DAILY_BONUS_ACTION = "net.renroria.Brilaro.DAILY_BONUS_ACTION";
    private static final int REQ_DAILY_BONUS = 3000;

    private Context context;

    public void initialize(final Context context) {
        this.context = context;
    }

    public void setAlarm(final long remainingTime) {
        Log.d("DailyBonus", "setting alarm : " + remainingTime);
        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        if (alarmManager != null) {
            final PendingIntent dailyBonusIntent = preparePendingIntent(REQ_DAILY_BONUS);
            // Replaces any alarm set by an earlier call.
            alarmManager.cancel(dailyBonusIntent);

            final long timeNow = System.currentTimeMillis();
            // remainingTime is in seconds. For example, 7200 gives an alarm two hours from now.
            // remainingTime is a long, so the multiplication is done in long.
            // Alarm manager uses ms, remainingTime is given in sec.
            alarmManager.set(AlarmManager.RTC, timeNow + 1000 * remainingTime, dailyBonusIntent);
        }
    }

    private PendingIntent preparePendingIntent(final int reqCode) {
        final Intent normalIntent = new Intent(context, DailyBonusBroadcastReceiver.class);
        normalIntent.setAction(DAILY_BONUS_ACTION);
        return PendingIntent.getBroadcast(context, reqCode, normalIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
