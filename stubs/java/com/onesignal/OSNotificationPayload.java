/*
 * Stand-in for OneSignal 3.x's OSNotificationPayload: what a OneSignal push carries. A push comes
 * as the message's data: "title", "alert" (the text) and "custom", a JSON object whose "i" is the
 * notification id and whose "a" is the additional data.
 */
package com.onesignal;

import android.os.Bundle;

import org.json.JSONObject;

public class OSNotificationPayload {
    public String notificationID;
    public String title;
    public String body;
    public JSONObject additionalData;

    /**
     * Null when the data is no OneSignal push (no "custom" JSON with an "i").
     */
    static OSNotificationPayload fromBundle(Bundle data) {
        if (data == null || data.getString("custom") == null) {
            return null;
        }
        try {
            JSONObject custom = new JSONObject(data.getString("custom"));
            if (!custom.has("i")) {
                return null;
            }
            OSNotificationPayload payload = new OSNotificationPayload();
            payload.notificationID = custom.getString("i");
            payload.title = data.getString("title");
            payload.body = data.getString("alert");
            payload.additionalData = custom.optJSONObject("a");
            return payload;
        } catch (Exception e) {
            return null;
        }
    }
}
