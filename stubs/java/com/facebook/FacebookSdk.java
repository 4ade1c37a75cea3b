/*
 * Stand-in for the Facebook SDK's FacebookSdk (com.facebook:facebook-core): initialization and the
 * version names, as the app calls them.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    public interface InitializeCallback {
        void onInitialized();
    }

    private static boolean initialized;

    private FacebookSdk() {
    }

    public static String getGraphApiVersion() {
        // A fixed value here; in the real SDK setGraphApiVersion can change it.
        return "v3.1";
    }

    public static String getSdkVersion() {
        return "4.36.0-stand-in";
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    /** Initializes at once, then calls back. */
    public static void sdkInitialize(Context applicationContext, InitializeCallback callback) {
        synchronized (FacebookSdk.class) {
            // No app id is checked here, while the real SDK throws when none is set.
            initialized = true;
        }
        if (callback != null) {
            callback.onInitialized();
        }
    }
}
