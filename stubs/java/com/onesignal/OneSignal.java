/*
 * Stand-in for OneSignal 3.x's OneSignal: the SDK's entry. init registers this device as a
 * OneSignal player: the player id is made here once and kept in the app's preferences
 * ("OneSignal"), and the push registration id is the Firebase token. Tags are kept in the
 * preferences "OneSignalTags". A tapped OneSignal notification reaches the opened handler.
 */
package com.onesignal;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.UUID;

public class OneSignal {
    private static final String TAG = "OneSignal";

    public enum LOG_LEVEL {
        NONE, FATAL, ERROR, WARN, INFO, DEBUG, VERBOSE
    }

    public enum OSInFocusDisplayOption {
        None, InAppAlert, Notification
    }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public interface IdsAvailableHandler {
        void idsAvailable(String userId, String registrationId);
    }

    private static Context appContext;
    private static NotificationOpenedHandler notificationOpenedHandler;
    private static IdsAvailableHandler pendingIdsHandler;
    private static String playerId;
    private static LOG_LEVEL logCatLevel = LOG_LEVEL.WARN;
    static OSInFocusDisplayOption inFocusDisplayOption = OSInFocusDisplayOption.InAppAlert;

    /**
     * The googleProjectNumber is ignored here; OneSignal 3.x registers for push with it.
     */
    public static synchronized void init(Context context, String googleProjectNumber, String oneSignalAppId,
                                         NotificationOpenedHandler handler) {
        if (appContext != context.getApplicationContext()) {
            resumedActivities = 0;
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new FocusTracker());
        }
        appContext = context.getApplicationContext();
        notificationOpenedHandler = handler;
        SharedPreferences preferences = appContext.getSharedPreferences("OneSignal", Context.MODE_PRIVATE);
        playerId = preferences.getString("player_id", null);
        if (playerId == null) {
            playerId = UUID.randomUUID().toString();
            preferences.edit().putString("player_id", playerId).apply();
        }
        log(LOG_LEVEL.DEBUG, "init app " + oneSignalAppId + ", player " + playerId);
        if (pendingIdsHandler != null) {
            IdsAvailableHandler idsHandler = pendingIdsHandler;
            pendingIdsHandler = null;
            idsAvailable(idsHandler);
        }
    }

    /**
     * The visualLevel is ignored here; OneSignal shows messages at that level as on-screen alerts.
     */
    public static void setLogLevel(LOG_LEVEL logCatLevel, LOG_LEVEL visualLevel) {
        OneSignal.logCatLevel = logCatLevel;
    }

    public static void setInFocusDisplaying(OSInFocusDisplayOption displayOption) {
        inFocusDisplayOption = displayOption;
    }

    /**
     * Answers at once once init has run, else as soon as it runs.
     */
    public static void idsAvailable(IdsAvailableHandler handler) {
        if (appContext == null) {
            pendingIdsHandler = handler;
            return;
        }
        handler.idsAvailable(playerId, FirebaseInstanceId.getInstance().getToken());
    }

    public static void sendTag(String key, String value) {
        if (appContext != null) {
            tags().edit().putString(key, value).apply();
        }
    }

    public static void deleteTag(String key) {
        if (appContext != null) {
            tags().edit().remove(key).apply();
        }
    }

    private static SharedPreferences tags() {
        return appContext.getSharedPreferences("OneSignalTags", Context.MODE_PRIVATE);
    }

    static void notificationOpened(OSNotificationOpenResult result) {
        log(LOG_LEVEL.DEBUG, "notification opened " + result.notification.payload.notificationID);
        if (notificationOpenedHandler != null) {
            notificationOpenedHandler.notificationOpened(result);
        }
    }

    /**
     * The app is in focus while one of its activities is resumed (counted from init on).
     */
    static boolean isAppInFocus() {
        return resumedActivities > 0;
    }

    private static int resumedActivities;

    private static class FocusTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            resumedActivities++;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            resumedActivities--;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    private static void log(LOG_LEVEL level, String message) {
        if (level.ordinal() <= logCatLevel.ordinal()) {
            // Every level is written at debug priority here, while OneSignal writes each at its
            // own Logcat priority.
            Log.d(TAG, message);
        }
    }
}
