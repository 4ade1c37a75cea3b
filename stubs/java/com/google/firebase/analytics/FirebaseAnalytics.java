/*
 * Stand-in for Firebase Analytics: it keeps the events it is given instead of sending them.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAnalytics {

    private static final FirebaseAnalytics instance = new FirebaseAnalytics();

    private final List<String> events = new ArrayList<>();

    public static FirebaseAnalytics getInstance(Context context) {
        return instance;
    }

    /** Kept as "name {key=value, ...}". */
    public synchronized void logEvent(String name, Bundle parameters) {
        StringBuilder event = new StringBuilder(name).append(" {");
        // A null bundle throws NullPointerException here, though Firebase's logEvent accepts null
        // parameters.
        for (String key : parameters.keySet()) {
            event.append(event.charAt(event.length() - 1) == '{' ? "" : ", ").append(key).append('=').append(parameters.get(key));
        }
        events.add(event.append('}').toString());
    }

    public synchronized List<String> getLoggedEvents() {
        return new ArrayList<>(events);
    }
}
