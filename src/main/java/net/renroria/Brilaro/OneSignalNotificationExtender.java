/*
 * Intercepts incoming OneSignal pushes. When the payload's additional data carries a customLayout
 * of "blue" or "pink", it shows the notification in the matching custom RemoteViews layout, filled
 * with the push title and message. Returning true tells OneSignal the notification was handled
 * here. Returning false leaves it to OneSignal's default display, which happens for a missing key,
 * any other value, or an error.
 */
package net.renroria.Brilaro;

import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationPayload;

public class OneSignalNotificationExtender extends NotificationExtenderService {

    private static final String CUSTOM_LAYOUT = "customLayout";
    private static final String BLUE_BACK = "blue";
    private static final String PINK_BACK = "pink";

    @Override
    protected boolean onNotificationProcessing(final OSNotificationPayload osNotificationPayload) {
        // Without the customLayout key, nothing is overridden.
        if (osNotificationPayload.additionalData != null && osNotificationPayload.additionalData.has(CUSTOM_LAYOUT)) {
            final OverrideSettings overrideSettings = new OverrideSettings();
            try {
                final RemoteViews customNotification = createCustomLayout(osNotificationPayload, getPackageName());
                overrideSettings.extender = new NotificationCompat.Extender() {
                    @Override
                    public NotificationCompat.Builder extend(final NotificationCompat.Builder builder) {
                        customNotification.setTextViewText(R.id.push_title, osNotificationPayload.title);
                        customNotification.setTextViewText(R.id.push_text, osNotificationPayload.message);
                        // Clearing the style keeps a builder style from replacing the custom
                        // content view.
                        builder.setStyle(null);
                        return builder.setContent(customNotification);
                    }
                };
            } catch (Exception e) {
                return false;
            }

            // Shows the notification with the extender applied.
            displayNotification(overrideSettings);
            return true;
        }
        return false;
    }

    private static RemoteViews createCustomLayout(OSNotificationPayload osNotificationPayload, String packageName) throws Exception {
        RemoteViews customNotification;
        String layout = osNotificationPayload.additionalData.getString(CUSTOM_LAYOUT);
        if (BLUE_BACK.equals(layout)) {
            customNotification = new RemoteViews(packageName, R.layout.blue_notification);
        } else if (PINK_BACK.equals(layout)) {
            customNotification = new RemoteViews(packageName, R.layout.pink_notification);
        } else {
            // An unknown layout value throws here, and onNotificationProcessing turns that into
            // false.
            throw new Exception("No layout");
        }
        return customNotification;
    }
}
