/*
 * Stand-in for the Facebook SDK's CallbackManager (com.facebook:facebook-core): routes an
 * activity result to the callback registered for its request code.
 */
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class CallbackManager {

    public interface Callback {
        boolean onActivityResult(int resultCode, Intent data);
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    private final Map<Integer, Callback> callbacks = new HashMap<>();

    public void registerCallback(int requestCode, Callback callback) {
        callbacks.put(requestCode, callback);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback callback = callbacks.get(requestCode);
        // Only callbacks on this instance are tried here; the real implementation also falls back
        // to callbacks registered SDK-wide.
        return callback != null && callback.onActivityResult(resultCode, data);
    }
}
