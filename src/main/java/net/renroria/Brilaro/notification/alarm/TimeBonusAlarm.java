/*
 * Keeps one non-waking broadcast to TimeBonusBroadcastReceiver scheduled and cancels the previous
 * one on each call. initialize must supply the context first.
 */
package net.renroria.Brilaro.notification.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import net.renroria.Brilaro.notification.receiver.TimeBonusBroadcastReceiver;

public class TimeBonusAlarm {
    private static final int REQ_TIME_BONUS = 2000;

    private static final String TIME_BONUS_ACTION = "net.renroria.Brilaro.TIME_BONUS_ACTION";

    private Context context;

    public void initialize(Context context){
        this.context = context;
    }

    /**
     * Unlike the other alarm classes, the argument is added to the current time as milliseconds
     * with no conversion, so 60,000 fires one minute from now.
     */
    public void setAlarm(long endingTimestampAsMs) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            //prepare intent
            PendingIntent pendingIntentTimeBonus = preparePendingIntent(REQ_TIME_BONUS);

            //cancel any older alarms
            alarmManager.cancel(pendingIntentTimeBonus);

            final long now = System.currentTimeMillis();

            //set new alarm
            alarmManager.set(AlarmManager.RTC, now + endingTimestampAsMs, pendingIntentTimeBonus);
        }
    }

    private PendingIntent preparePendingIntent(int reqCode) {
        Intent intent = new Intent(context, TimeBonusBroadcastReceiver.class);
        intent.setAction(TIME_BONUS_ACTION);
        // With no extras, the request code, target and action alone identify the pending intent
        // that cancel removes.
        return PendingIntent.getBroadcast(context, reqCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

}
