/*
 * Remembers the notif_id from a push notification's intent extras and later reports that the
 * notification was opened, sending only when a usable id was cached. cacheNotificationId must run
 * before sendPushOpenedEvent, and the id stays on the instance, so repeated sends report the same
 * id.
 */
package net.renroria.Brilaro;

import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;

import net.renroria.mobile.android.log.Logger;

public class PushCounter {
    private Logger log;
    private String notificationId;

    public PushCounter(Logger log) {
        this.log = log;
    }

    public void cacheNotificationId(Intent intent){
        Bundle extras = intent.getExtras();

        if (extras != null) {
           try {
               HashMap<?, ?> messageMap = (HashMap<?, ?>) extras.get("PeakNotificationPayloadKey");
               // String.valueOf turns a missing notif_id into the text "null", which
               // hasNotificationId rejects; a missing or mistyped payload throws and is swallowed,
               // keeping any earlier id.
               notificationId = String.valueOf(messageMap.get("notif_id"));
                log.d("PushCounter:PushCounter caching notif_id : " +  notificationId);
            } catch (Exception e) {
            } 
        } else {
            log.d("PushCounter:There is no extras!");
        }
    }

    public void sendPushOpenedEvent(){
        if (hasNotificationId()) {
            log.d("PushCounter:Sending PushNotifOpened kontagent event with notificationId : " + notificationId);
            KontagentHelper.pushNotificationOpened(null, notificationId);
        }
    }

    private boolean hasNotificationId() {
        return  (notificationId != null && !notificationId.isEmpty() && !notificationId.equals("null"));
    }
}
