/*
 * Schedules a broadcast to ExchangeTicketItemBroadcastReceiver that carries an event id, and
 * reports that id once through KontagentHelper as a sent local notification. The last reported id
 * is kept in preferences so it survives restarts. A call with no positive time starts a new id,
 * which the next scheduled alarm then reports. initialize must run before setAlarm.
 */
package net.renroria.Brilaro.notification.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.UUID;

import net.renroria.Brilaro.KontagentHelper;
import net.renroria.Brilaro.notification.receiver.ExchangeTicketItemBroadcastReceiver;
import net.renroria.mobile.android.common.util.PreferencesInterface;
import net.renroria.mobile.android.log.Logger;

public class ExchangeTicketItemAlarm {
    private static final int REQ_CODE = 2000;
    public static final String PAYLOAD_KEY = "TicketEventId";
    public static final String EVENT_TYPE = "TICKET_BY_CHIPS";
    private static final String UNIQUE_ID_IN_EVENT_KEY = "ExchangeTicketUniqueIdInEventKey";

    private static final String EXCHANGE_TICKET_ITEM_ACTION = "net.renroria.Brilaro.EXCHANGE_TICKET_ITEM_ACTION";

    private Context context;
    private PreferencesInterface pref;

    private Logger log;
    /**
     * latestUniqueID is the id already reported and stored, and newUniqueId is the one the next
     * alarm carries.
     */
    private String latestUniqueID = "";
    private String newUniqueId = "";

    public void initialize(Context context, Logger log, PreferencesInterface pref) {
        this.context = context;
        this.log = log;
        this.pref = pref;
        latestUniqueID = pref.getString(UNIQUE_ID_IN_EVENT_KEY, "");
        // Reusing the stored id means an alarm set again after a restart is not reported a second
        // time.
        newUniqueId = latestUniqueID.isEmpty() ? UUID.randomUUID().toString() : latestUniqueID;
        this.log.d("ExchangeTicketItemAlarm onInit");
        this.log.d("latestUniqueID : " + latestUniqueID);
        this.log.d("newUniqueId : " + newUniqueId);

    }

    public void setAlarm(long endingTimestampAsSec) {
        // This path neither cancels nor sets an alarm, so an earlier one stays pending; it only
        // rotates the id.
        if (endingTimestampAsSec <= 0) {
            log.d("No alarm for exchange ticket item!");
            generateNewUniqueID();
            return;
        }

        final long endingTimestampAsMs = endingTimestampAsSec * 1000;
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            //prepare intent
            PendingIntent pendingIntent = preparePendingIntent(REQ_CODE);

            //cancel any older alarms
            alarmManager.cancel(pendingIntent);

            final long now = System.currentTimeMillis();
            final long triggerAt = now + endingTimestampAsMs;

            alarmManager.set(AlarmManager.RTC, triggerAt, pendingIntent);
            log.d("Exchange item alarm set for : " + triggerAt);
            log.d("latestUniqueID : " + latestUniqueID);
            log.d("newUniqueId : " + newUniqueId);
            // For example, with id A stored, setAlarm(60) reschedules without reporting. After
            // setAlarm(0) makes id B, setAlarm(60) reports B and stores it as the latest.
            if (latestUniqueID.isEmpty() || !latestUniqueID.equals(newUniqueId)) {
                log.d("PushNotifSent event sent with eventId : " + newUniqueId);
                KontagentHelper.pushNotificationSentFromLocal(EVENT_TYPE, newUniqueId);
                latestUniqueID = newUniqueId;
                pref.putString(UNIQUE_ID_IN_EVENT_KEY, latestUniqueID);
            }
        }
    }

    private void generateNewUniqueID() {
        newUniqueId = UUID.randomUUID().toString();
        log.d("ExchangeTicketItemAlarm generated newUniqueId : " + newUniqueId);
    }

    private PendingIntent preparePendingIntent(int reqCode) {
        Intent intent = new Intent(context, ExchangeTicketItemBroadcastReceiver.class);
        intent.setAction(EXCHANGE_TICKET_ITEM_ACTION);
        // The id is read when the pending intent is built, and FLAG_UPDATE_CURRENT writes it into
        // any existing one.
        intent.putExtra(PAYLOAD_KEY, newUniqueId);
        return PendingIntent.getBroadcast(context, reqCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

}
