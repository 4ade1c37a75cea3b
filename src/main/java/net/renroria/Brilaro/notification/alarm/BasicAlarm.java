/*
 * Schedules one wake-up broadcast to BasicReceiver that carries a title and a message, keyed by a
 * request code the caller chooses so several can coexist. initialize must supply the context and
 * logger before setAlarm.
 */
package net.renroria.Brilaro.notification.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import net.renroria.Brilaro.notification.receiver.BasicReceiver;
import net.renroria.mobile.android.log.Logger;

public class BasicAlarm {
    private static final String BASIC_NOTIFICATION_ACTION = "net.renroria.Brilaro.BASIC_NOTIFICATION_ACTION";
    public static final String TITLE = "TITLE";
    public static final String MESSAGE = "MESSAGE";

    private Context context;
    private Logger logger;

    public void initialize(Context context, Logger logger) {
        this.context = context;
        this.logger = logger;
    }

    public void setAlarm(int reqCode, long remainingTimeAsSec, String title, String message) {
        logger.d("Basic Notification setting alarm remainingTime: " + remainingTimeAsSec + " message : " + message);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            PendingIntent pi = preparePendingIntent(reqCode, message, title);
            //cancel possible older alarm
            alarmManager.cancel(pi);
            if(remainingTimeAsSec > 0) {
                long currentTime = System.currentTimeMillis();
                // Converts seconds to an absolute wall-clock time, so 90 s left gives now + 90,000
                // ms. RTC_WAKEUP wakes the device for it, unlike the RTC alarms in the other
                // classes of this package.
                long triggerAt = currentTime + remainingTimeAsSec * 1000;
                alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAt, pi);
            }
        }
    }

    private PendingIntent preparePendingIntent(int reqCode, String message, String title) {
        Intent intent = new Intent(context, BasicReceiver.class);
        intent.setAction(BASIC_NOTIFICATION_ACTION);
        intent.putExtra(TITLE, title);
        intent.putExtra(MESSAGE, message);
        // FLAG_UPDATE_CURRENT replaces the title and message extras of an existing pending intent
        // that has the same request code.
        return PendingIntent.getBroadcast(context, reqCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

}
