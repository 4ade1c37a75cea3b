/*
 * Stand-in for the Adjust attribution SDK (com.adjust.sdk), with only the members the app calls.
 * Instead of reporting to Adjust's servers it keeps what it is given: each event it tracks becomes
 * one line, "token revenue currency {callback parameters} {partner parameters}", for tests to read.
 */
package com.adjust.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Keeps tracked events in memory instead of sending them; trackEvent merges session callback
 * parameters under the event's own, and onResume creates the device id.
 */
public final class Adjust {

    private static final List<String> EVENTS = new ArrayList<>();
    private static final Map<String, String> SESSION_CALLBACK_PARAMETERS = new LinkedHashMap<>();
    private static AdjustConfig config;
    private static boolean enabled = true;
    private static String adid;

    private Adjust() {
    }

    public static synchronized void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
    }

    public static synchronized void addSessionCallbackParameter(String key, String value) {
        SESSION_CALLBACK_PARAMETERS.put(key, value);
    }

    /** The device's Adjust id, given when its first session starts; null before. */
    public static synchronized String getAdid() {
        return adid;
    }

    /** The device is forgotten: its id goes and nothing more is tracked. */
    public static synchronized void gdprForgetMe(Context context) {
        adid = null;
        enabled = false;
    }

    public static synchronized void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    public static synchronized void onResume() {
        if (config != null && enabled && adid == null) {
            // The id is made locally here, whereas the Adjust SDK receives it from Adjust's
            // servers.
            adid = UUID.randomUUID().toString().replace("-", "");
        }
    }

    public static synchronized void onPause() {
    }

    /** Tracks a valid event once the SDK is created and enabled; session parameters are added to it. */
    public static synchronized void trackEvent(AdjustEvent event) {
        if (config == null || !enabled || !event.isValid()) {
            return;
        }
        Map<String, String> callbackParameters = new LinkedHashMap<>(SESSION_CALLBACK_PARAMETERS);
        callbackParameters.putAll(event.callbackParameters);
        EVENTS.add(event.eventToken + " " + event.revenue + " " + event.currency + " " + callbackParameters + " "
                + event.partnerParameters);
    }

    /** The events tracked so far, oldest first. */
    public static synchronized List<String> trackedEvents() {
        return new ArrayList<>(EVENTS);
    }
}
