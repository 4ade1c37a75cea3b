/*
 * Builds a NotificationModel from push extras in one of two layouts. If a "visual" extra exists,
 * "visual" and "extras" are JSON strings and the id is read from "id". Otherwise title, message,
 * flags and counts are read from top-level bundle keys. In that layout the id is looked up in
 * several places and the whole bundle becomes the extras map.
 */
package net.renroria.mobile.android.notification.util;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.renroria.mobile.android.common.util.Utils;
import net.renroria.mobile.android.notification.model.NotificationModel;
import net.renroria.mobile.android.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationModelParser {
    /**
     * Any parse failure in the JSON layout, including from fillExtras, propagates as JSONException
     * to the caller.
     */
    public static NotificationModel build(Bundle bundle) throws JSONException {
        NotificationModel notificationModel = new NotificationModel();

        if (bundle.containsKey("visual")) {
            String id = bundle.getString("id");
            JSONObject visualsJson = new JSONObject(bundle.getString("visual"));
            JSONObject extrasJson = new JSONObject(bundle.getString("extras"));

            notificationModel.id(id);
            fillVisuals(notificationModel, visualsJson);
            fillExtras(notificationModel, extrasJson);
        } else {
            fillVisualsLegacy(notificationModel, bundle);
            fillExtrasLegacy(notificationModel, bundle);
        }

        return notificationModel;
    }

    private static void fillVisuals(NotificationModel notificationModel, JSONObject visualsJson) {
        notificationModel.visualsJson(visualsJson);

        notificationModel.title(JsonUtil.getString(visualsJson, "title", null));
        notificationModel.message(JsonUtil.getString(visualsJson, "message", null));
        notificationModel.subTitle(JsonUtil.getString(visualsJson, "subtitle", null));
        notificationModel.ticketText(JsonUtil.getString(visualsJson, "tickerText", null));

        // Only the string "1" turns vibration on; any other value, including the "0" passed here,
        // gives false.
        notificationModel.vibrate(JsonUtil.getString(visualsJson, "vibrate", "0").equals("1"));
        notificationModel.sound(JsonUtil.getString(visualsJson, "soundRes", null));
        // Unlike vibrate, the sound flag is read as a JSON boolean here.
        notificationModel.soundDefault(JsonUtil.getBoolean(visualsJson, "defaultSound", false));

        notificationModel.unreadMessageCount(JsonUtil.getInt(visualsJson, "count", 0));

        notificationModel.smallBackgroundUrl(JsonUtil.getString(visualsJson, "smallBgUrl", null));
        notificationModel.largeBackgroundUrl(JsonUtil.getString(visualsJson, "largeBgUrl", null));
        notificationModel.smallBackgroundResourceName(JsonUtil.getString(visualsJson, "smallBgResName", null));
        notificationModel.largeBackgroundResourceName(JsonUtil.getString(visualsJson, "largeBgResName", null));
        notificationModel.extraImageUrl(JsonUtil.getString(visualsJson, "extraImageUrl", null));
        notificationModel.extraImageResourceName(JsonUtil.getString(visualsJson, "extraImageResName", null));
        notificationModel.iconUrl(JsonUtil.getString(visualsJson, "iconUrl", null));
        notificationModel.iconResourceName(JsonUtil.getString(visualsJson, "iconResName", null));
    }

    private static void fillVisualsLegacy(NotificationModel notificationModel, Bundle bundle) {
        notificationModel.title(bundle.getString("title"));
        notificationModel.subTitle(bundle.getString("subtitle"));
        notificationModel.message(bundle.getString("message"));
        notificationModel.ticketText(bundle.getString("tickerText"));
        // In the legacy layout both flags are on only when the bundle string is exactly "1"; a
        // missing key gives false.
        notificationModel.soundDefault("1".equals(bundle.getString("sound")));
        notificationModel.vibrate("1".equals(bundle.getString("vibrate")));

        String unreadCountString = bundle.getString("count");
        // A null or empty count gives 0 without parsing. Otherwise Utils.integerValueOf receives 0
        // as its second argument.
        int unreadCount = !Utils.stringIsNullOrEmpty(unreadCountString) ? Utils.integerValueOf(unreadCountString, 0) : 0;
        notificationModel.unreadMessageCount(unreadCount);
    }

    /**
     * Each key of the extras JSON maps to its value read with getString; a failed read throws
     * JSONException out of build.
     */
    private static void fillExtras(NotificationModel notificationModel, JSONObject extrasJson) throws JSONException {
        Map<String, String> extrasMap = new HashMap<>();
        Iterator<String> iterator = extrasJson.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            extrasMap.put(key, extrasJson.getString(key));
        }
        notificationModel.extrasMap(extrasMap);
    }

    /**
     * The id comes from the first source present: "id", then the "id" field inside the "custom"
     * JSON, then "notif_id". If "custom" fails to parse or lacks "id", the id stays unset and no
     * later key is tried.
     */
    private static void fillExtrasLegacy(NotificationModel notificationModel, Bundle bundle) {
        if (bundle.containsKey("id")) {
            notificationModel.id(bundle.getString("id"));
        } else if (bundle.containsKey("custom")) {
            try {
                JSONObject customJsonObject = new JSONObject(bundle.getString("custom"));
                notificationModel.id(customJsonObject.getString("id"));
            } catch (Exception ignored) {
            }
        } else if (bundle.containsKey("notif_id")) {
            notificationModel.id(bundle.getString("notif_id"));
        }

        notificationModel.extrasMap(getHashMapFromBundle(bundle));
    }

    /**
     * Every bundle value is stored as its toString() text, so numbers and nested objects all
     * become strings; a null bundle gives a null map.
     */
    private static Map<String, String> getHashMapFromBundle(Bundle bundle) {
        if (bundle == null) {
            return null;
        } else {
            Map<String, String> map = new HashMap<>();
            Set<String> keys = bundle.keySet();
            Iterator<String> iterator = keys.iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                map.put(key, bundle.get(key).toString());
            }
            return map;
        }
    }
}
