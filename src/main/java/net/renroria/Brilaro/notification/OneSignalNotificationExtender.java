/*
 * Intercepts incoming OneSignal pushes and displays the notification itself when the payload's
 * additional data names a known custom layout, filling that layout with the push title and body.
 * Returning false leaves the push to OneSignal's default display. That happens when there is no
 * additional data, no customLayout key, a layout name other than "blue" or "pink", or any other
 * exception while the view is built.
 */
package net.renroria.Brilaro.notification;

import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OSNotificationReceivedResult;

import net.renroria.Brilaro.R;

import org.json.JSONObject;

public class OneSignalNotificationExtender extends NotificationExtenderService {
    private static final String CUSTOM_LAYOUT = "customLayout";
    private static final String BLUE_BACK = "blue";
    private static final String PINK_BACK = "pink";

    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult notification) {
        OSNotificationPayload osNotificationPayload = notification.payload;
        JSONObject additionalData = osNotificationPayload.additionalData;

        if (additionalData == null || !additionalData.has(CUSTOM_LAYOUT)) {
            return false;
        }

        OverrideSettings overrideSettings = new OverrideSettings();
        final RemoteViews customNotification;
        try {
            customNotification = createCustomLayout(osNotificationPayload, getPackageName());
            // The extender runs when displayNotification builds the notification. It writes the
            // title and body into the captured RemoteViews and clears any style already on the
            // builder before making that view the content.
            overrideSettings.extender = new NotificationCompat.Extender() {

                @Override
                public NotificationCompat.Builder extend(NotificationCompat.Builder builder) {
                    customNotification.setTextViewText(R.id.push_title, osNotificationPayload.title);
                    customNotification.setTextViewText(R.id.push_text, osNotificationPayload.body);

                    builder.setStyle(null);
                    builder.setContent(customNotification);
                    return builder;
                }
            };
        } catch (Exception ignored) {
            return false;
        }

        displayNotification(overrideSettings);
        //return true to stop onesignal from showing the notification
        return true;
    }

    /**
     * Maps the customLayout value to a layout resource. Any other value throws, and the caller
     * turns that into a false return.
     */
    private static RemoteViews createCustomLayout(OSNotificationPayload osNotificationPayload, String packageName) throws Exception {
        final String layoutName;
        layoutName = osNotificationPayload.additionalData.getString(CUSTOM_LAYOUT);
        if (BLUE_BACK.equals(layoutName)) {
            return new RemoteViews(packageName, R.layout.blue_notification);
        } else if (PINK_BACK.equals(layoutName)) {
            return new RemoteViews(packageName, R.layout.pink_notification);
        }

        throw new Exception("No layout");
    }
}
