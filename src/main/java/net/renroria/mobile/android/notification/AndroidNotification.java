/*
 * Shows local notifications and reports when the game was opened by tapping one.
 * displayNotification gives the model to an app-declared NotificationExtenderService subclass when
 * one answers its intent, and otherwise draws it directly, remembering ids marked cancelOnResume.
 * onResume cancels those ids, then reads the activity intent for a tap payload and passes it to
 * the listener given to init. init must run first, because most calls use its context; when init
 * gets an Activity, that Activity's launch intent is kept to compare with later intents.
 */
package net.renroria.mobile.android.notification;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.net.HttpRequestInterface;
import net.renroria.mobile.android.notification.model.NotificationModel;
import net.renroria.mobile.android.notification.model.NotificationOpenedPayload;
import net.renroria.mobile.android.notification.util.IconBadgeUtils;
import net.renroria.mobile.android.notification.util.NotificationDisplayHelper;

public class AndroidNotification implements NotificationInterface {
    private static final String TAG = "AndroidNotification";
    private final Logger logger;
    private final HttpRequestInterface httpInterface;

    /**
     * Set by init and null before it, so display, cancel and badge calls need init to have run.
     */
    private Context context;
    private OnNotificationOpenedListener onNotificationOpenedListener;
    // Notification ids that are cancelled on the next onResume
    private Map<Integer, Integer> notificationsCancelMap = new ConcurrentHashMap<>();
    /**
     * The launch intent of the Activity passed to init. It stays null when init gets a context
     * that is not an Activity.
     */
    private Intent onCreateIntent;

    public AndroidNotification(Logger logger, HttpRequestInterface httpInterface) {
        this.logger = logger;
        this.httpInterface = httpInterface;
    }

    public void init(Context context, OnNotificationOpenedListener onNotificationOpenedListener) {
        this.context = context;
        this.onNotificationOpenedListener = onNotificationOpenedListener;

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            this.onCreateIntent = activity.getIntent();
        }
    }

    public void displayNotification(NotificationModel notificationModel, Map<String, String> payload) {
        logger.d(TAG + " Displaying notification with payload : " + payload);
        // The payload becomes the model's extras map before the model is serialized into the
        // service intent, so both display paths carry it.
        notificationModel.extrasMap(payload);
        // Returns null when no service in this package answers the extender action, which selects
        // the direct branch below.
        Intent intent = NotificationExtenderService.createIntent(context, notificationModel);
        if (intent == null) {
            // No extender service found, use regular notification
            logger.d(TAG + " No extender service found.");
            try {
                // If drawing throws, the error is logged and the id is not queued for cancel.
                int notificationId = NotificationDisplayHelper.displayNotification(context, notificationModel);
                if (notificationModel.cancelOnResume) {
                    notificationsCancelMap.put(notificationId, notificationId);
                }
            } catch (Exception e) {
                logger.e(TAG + "displayNotification: ", e);
            }
        } else {
            logger.d(TAG + " Starting extender service.");
            // ids shown through the service are not added to notificationsCancelMap, so onResume
            // does not remove them.
            context.startService(intent);
        }
    }

    /**
     * Tries to read the notification payload from the intent.
     *
     * @param intent
     * @return the notification payload or null if it cannot be read from intent
     */
    private NotificationOpenedPayload readNotificationPayload(Intent intent) {
        if (intent == null) {
            return null;
        }

        NotificationOpenedPayload notificationPayload = null;
        Bundle bundle = intent.getExtras();
        // Only the payload key is required. A missing ref key gives a payload whose ref is null.
        if (bundle != null && bundle.containsKey("PeakNotificationPayloadKey")) {
            notificationPayload = new NotificationOpenedPayload(bundle.getString("PeakNotificationRefKey"),
                    (Map<String, String>) bundle.getSerializable("PeakNotificationPayloadKey"));
        }

        return notificationPayload;
    }

    public void cancelNotification(int id) {
        logger.d(TAG + " - Notification service canceling notification " + id);
        try {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel("NotificationDisplayHelper", id);
        } catch (Exception ex) {
            logger.e(TAG + " - Failed to cancel notification " + id);
        }
    }

    public void onResume(Intent activityIntent) {
        // Every queued id is cancelled and the map is then emptied, so each id is cancelled once.
        for (Integer notificationId : notificationsCancelMap.keySet()) {
            cancelNotification(notificationId);
        }
        notificationsCancelMap.clear();
        // Check if game was opened from notification.
        checkIfGameOpenedFromNotification(activityIntent);
    }

    private void checkIfGameOpenedFromNotification(Intent intent) {

        // Gives null for a null intent or for one without the payload key, and then nothing is
        // reported.
        NotificationOpenedPayload extras = readNotificationPayload(intent);
        logger.d(TAG + " - checkIfGameOpenedFromNotification: extras = " + extras);

        if (extras != null && onNotificationOpenedListener != null) {
            //there was a notification payload

            //Check if it's the same activity created by the intent with notification payload
            boolean isAppInBackground = (onCreateIntent != null && onCreateIntent.getIntExtra("PeakNotificationIndicator", -1) !=
                    intent.getIntExtra("PeakNotificationIndicator", -2));

            onNotificationOpenedListener.onNotificationOpened(extras, isAppInBackground);
            // The indicator and the payload are removed once the listener has been told, so a
            // return to the game does not report the tap again.
            intent.removeExtra("PeakNotificationIndicator");
            intent.removeExtra("PeakNotificationPayloadKey");
        }
    }

    public void resetIconBadgeCount() {
        IconBadgeUtils.clearBadge(context);
    }
}
