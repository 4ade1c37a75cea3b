/*
 * Schedules one wall-clock alarm that broadcasts to TimeBonusBroadcastReceiver after a delay given
 * in milliseconds. Any earlier alarm with the same request code is cancelled first, so only the
 * latest remains. initialize must supply a context before setAlarm.
 */
package net.renroria.Brilaro;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class TimeBonusAlarm {
    private static final String TIME_BONUS_ACTION = "net.renroria.Brilaro.TIME_BONUS_ACTION";
    private static final int REQ_TIME_BONUS = 2000;

    private Context context;

    public void initialize(final Context context) {
        this.context = context;
    }

    public void setAlarm(final long remainingTime) {
        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        if (alarmManager != null) {
            final PendingIntent timeBonusIntent = preparePendingIntent(REQ_TIME_BONUS);
            // The cancel matches the PendingIntent built from the same receiver, action and
            // request code 2000.
            alarmManager.cancel(timeBonusIntent);

            final long timeNow = System.currentTimeMillis();
            // For example, 1,800,000 ms fires 30 minutes from now. A time already past is
            // delivered right away.
            // Alarm manager uses ms, remainingTime is given in ms too.
            alarmManager.set(AlarmManager.RTC, timeNow + remainingTime, timeBonusIntent);
        }
    }

    private PendingIntent preparePendingIntent(final int reqCode) {
        final Intent normalIntent = new Intent(context, TimeBonusBroadcastReceiver.class);
        normalIntent.setAction(TIME_BONUS_ACTION);
        // FLAG_UPDATE_CURRENT reuses an existing matching PendingIntent instead of adding another.
        return PendingIntent.getBroadcast(context, reqCode, normalIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
