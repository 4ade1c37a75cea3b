/*
 * Routes app logging to Firebase: messages, caught exceptions and the user id go to Crashlytics,
 * while named events with string parameters go to Analytics. init must run first, since each other
 * method uses one of the two instances it stores and would otherwise hit a null field.
 */
package net.renroria.Brilaro.fabric;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Map;

import net.renroria.mobile.android.log.crashlytics.CrashlyticsInterface;

public class CrashlyticsAndroid implements CrashlyticsInterface {
    private FirebaseCrashlytics crashlytics;
    private FirebaseAnalytics analytics;

    public void init(final Context context) {
        crashlytics = FirebaseCrashlytics.getInstance();
        analytics = FirebaseAnalytics.getInstance(context);
    }

    public void setUserIdentifier(String identifier) {
        crashlytics.setUserId(identifier);
    }

    @Override
    public void log(String message) {
        crashlytics.log(message);
    }

    @Override
    public void logException(Throwable throwable) {
        crashlytics.recordException(throwable);
    }

    @Override
    public void logCustomEvent(String eventName, Map<String, String> map) {
        // Each map entry becomes a string parameter of the event bundle, so an empty map logs the
        // event with no parameters.
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        analytics.logEvent(eventName, bundle);
    }
}
