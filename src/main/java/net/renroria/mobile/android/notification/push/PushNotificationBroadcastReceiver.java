/*
 * Receives push broadcasts and decides whether this code should show them. onReceive logs every
 * extra, then looks for a marker inside the "custom" JSON extra. When the marker is found it only
 * sets the result code; otherwise the extras go to NotificationExtenderService, or, when no
 * extender intent comes back, straight to NotificationDisplayHelper. The Android release decides
 * how extender work is started.
 */
package net.renroria.mobile.android.notification.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.legacy.content.WakefulBroadcastReceiver;

import java.util.Iterator;

import net.renroria.mobile.android.notification.NotificationExtenderService;
import net.renroria.mobile.android.notification.util.NotificationDisplayHelper;

import org.json.JSONObject;

public class PushNotificationBroadcastReceiver extends WakefulBroadcastReceiver {
    private static final String TAG = PushNotificationBroadcastReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        // Broadcasts without extras have nothing to log, parse or display, so they end here.
        if (bundle == null) {
            return;
        }

        logBundle(bundle);

        if (isNotificationCustom(bundle)) {
            Log.d(TAG, "Bundle contains custom data. Not executing default logic.");
            // RESULT_OK is the result code any later receiver of an ordered broadcast sees;
            // nothing is displayed on this path.
            setResultCode(Activity.RESULT_OK);
        } else {
            displayNotification(context, intent);
            Log.d(TAG, "Bundle does not contain custom data. Execute default logic and cancel broadcast.");
        }
    }

    private void logBundle(Bundle bundle) {
        Iterator<String> iterator = bundle.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            Object value = bundle.get(key);
            String message = String.format("notification bundle : %s %s (%s)", key, value.toString(), value.getClass().getName());
            Log.d(TAG, message);
        }
    }

    /**
     * True only when "custom" parses as a JSON object whose "a" member is an object holding the
     * marker key. A missing key, malformed JSON or a non-object "a" gives false, and parse errors
     * are logged rather than thrown.
     */
    private boolean isNotificationCustom(Bundle bundle) {
        boolean custom = false;
        if (bundle.containsKey("custom")) {
            try {
                JSONObject customData = new JSONObject(bundle.getString("custom"));
                if (customData.has("a")) {
                    JSONObject additionalDataJsonObject = customData.getJSONObject("a");
                    if (additionalDataJsonObject.has("onesignal")) {
                        custom = true;
                    }
                }
            } catch (Exception exception) {
                Log.e(TAG, "Failed to parse notification bundle", exception);
            }
        }
        return custom;
    }

    private void displayNotification(Context context, Intent intent) {
        Intent extenderIntent = NotificationExtenderService.createIntent(context, intent.getExtras());

        // With no extender intent the notification is built and posted right here, on the
        // receiver's thread.
        if (extenderIntent == null) {
            try {
                NotificationDisplayHelper.displayNotification(context, intent);
            } catch (Exception exception) {
                // Display failures are ignored.
            }
        } else {
            // Background service starts are restricted from Android O, so work is enqueued there.
            // Older releases start the service while holding a wake lock that lasts until the
            // service completes the wakeful intent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationExtenderService.enqueueWork(context, extenderIntent);
            } else {
                WakefulBroadcastReceiver.startWakefulService(context, extenderIntent);
            }
        }
    }
}
