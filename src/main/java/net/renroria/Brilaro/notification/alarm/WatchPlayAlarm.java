/*
 * Fires a broadcast to WatchPlayBroadcastReceiver five seconds after each setAlarm call and
 * reports it at once through KontagentHelper as a sent local notification. Every call makes a
 * fresh event id that both the broadcast and the report carry, and replaces any alarm still
 * pending. initialize must supply the context first.
 */
package net.renroria.Brilaro.notification.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.UUID;

import net.renroria.Brilaro.KontagentHelper;
import net.renroria.Brilaro.notification.receiver.WatchPlayBroadcastReceiver;

public class WatchPlayAlarm {
    private static final int REQ_FIVE_SECONDS = 5555;
    private static final long FIVE_SECONDS_AS_MS = 5000;
    public static final String PAYLOAD_KEY = "WatchPlayEventId";
    private static final String KEY_REQ_CODE = "requestCode";
    public static final String EVENT_TYPE = "watch_and_play";

    private static final String WATCH_PLAY_ACTION = "net.renroria.Brilaro.WATCH_PLAY_ACTION";
    private Context context;


    public void initialize(Context context){
        this.context = context;
    }

    public void setAlarm() {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            //prepare intent
            String eventId = UUID.randomUUID().toString();
            PendingIntent pendingIntentFiveSeconds = preparePendingIntent(REQ_FIVE_SECONDS, eventId);

            //cancel any older alarms
            alarmManager.cancel(pendingIntentFiveSeconds);

            final long now = System.currentTimeMillis();
            //set new alarms
            setAlarm(alarmManager, pendingIntentFiveSeconds, now + FIVE_SECONDS_AS_MS);
            KontagentHelper.pushNotificationSentFromLocal(EVENT_TYPE , eventId);
        }
    }

    /**
     * Sets a non-waking RTC alarm at an absolute wall-clock time; the caller passes now plus five
     * seconds.
     */
    private void setAlarm(AlarmManager alarmManager, PendingIntent pendingIntent, long triggerAt) {
        alarmManager.set(AlarmManager.RTC, triggerAt, pendingIntent);
    }

    private PendingIntent preparePendingIntent(int reqCode, String eventId) {
        Intent intent = new Intent(context, WatchPlayBroadcastReceiver.class);
        intent.putExtra(KEY_REQ_CODE, reqCode);
        intent.setAction(WATCH_PLAY_ACTION);
        // The id reported as sent; FLAG_UPDATE_CURRENT puts it into the existing pending intent.
        intent.putExtra(PAYLOAD_KEY, eventId);
        return PendingIntent.getBroadcast(context, reqCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

}
