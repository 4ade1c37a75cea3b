/*
 * Keeps at most one daily-bonus broadcast to DailyBonusBroadcastReceiver scheduled. Each call
 * cancels the previous one and sets a new non-waking alarm, and initialize must supply the context
 * first.
 */
package net.renroria.Brilaro.notification.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import net.renroria.Brilaro.notification.receiver.DailyBonusBroadcastReceiver;

public class DailyBonusAlarm {
    private static final int REQ_DAILY_BONUS = 3000;

    private static final String DAILY_BONUS_ACTION = "net.renroria.Brilaro.DAILY_BONUS_ACTION";

    private Context context;

    public void initialize(Context context){
        this.context = context;
    }

    public void setAlarm(long endingTimestampAsSec) {
        Log.d("DailyBonus", "setting alarm : " + endingTimestampAsSec);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            //prepare intent
            PendingIntent pendingIntentDailyBonus = preparePendingIntent(REQ_DAILY_BONUS);

            //cancel any older alarms
            alarmManager.cancel(pendingIntentDailyBonus);

            // The argument is treated as seconds from now, so 3,600 gives now + 3,600,000 ms. Zero
            // or a negative value yields a time now or in the past, which AlarmManager fires at
            // once.
            final long now = System.currentTimeMillis();

            //set new alarm
            alarmManager.set(AlarmManager.RTC, now + endingTimestampAsSec * 1000, pendingIntentDailyBonus);
        }
    }

    private PendingIntent preparePendingIntent(int reqCode) {
        Intent intent = new Intent(context, DailyBonusBroadcastReceiver.class);
        intent.setAction(DAILY_BONUS_ACTION);
        // No extras are added, so only its target, its action and REQ_DAILY_BONUS identify the
        // pending intent.
        return PendingIntent.getBroadcast(context, reqCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

}
