/*
 * Reads typed values from a JSONObject, so callers never have to handle JSONException. Each getter
 * returns the caller's default when the key is missing, when its value is JSON null, or when the
 * value can't be converted to the requested type.
 */
package net.renroria.mobile.android.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utility methods to get elements from {@link JSONObject}.
 */
public class JsonUtil {

    public static int getInt(JSONObject object, String elementName, int defaultValue) {

        // The has and isNull checks send missing keys and JSON null straight to the default.
        // org.json converts numeric strings, so "12" gives 12, while "abc" throws and also returns
        // the default.
        if (object.has(elementName) && !object.isNull(elementName)) {
            try {
                return object.getInt(elementName);
            } catch (JSONException e) {
                return defaultValue;
            }
        } else {
            return defaultValue;
        }
    }

    public static long getLong(JSONObject object, String elementName, long defaultValue) {
        if (object.has(elementName) && !object.isNull(elementName)) {
            try {
                return object.getLong(elementName);
            } catch (JSONException e) {
                return defaultValue;
            }
        } else {
            return defaultValue;
        }
    }

    public static boolean getBoolean(JSONObject object, String elementName, boolean defaultValue) {
        if (object.has(elementName) && !object.isNull(elementName)) {
            try {
                String stringValue = object.getString(elementName);
                // getString turns any value into text, so the number 1, the string "1" and true
                // all return true. Any other value falls to getBoolean: "false" gives false, but 0
                // makes it throw, which returns the default.
                return "1".equals(stringValue) || "true".equals(stringValue) || object.getBoolean(elementName);
            } catch (JSONException e) {
                return defaultValue;
            }
        } else {
            return defaultValue;
        }
    }

    public static String getString(JSONObject object, String elementName, String defaultValue) {
        if (object.has(elementName) && !object.isNull(elementName)) {
            try {
                return object.getString(elementName);
            } catch (JSONException e) {
                return defaultValue;
            }
        } else {
            return defaultValue;
        }
    }

    public static float getFloat(JSONObject object, String elementName, float defaultValue) {
        if (object.has(elementName) && !object.isNull(elementName)) {
            try {
                // The value goes through its string form before parsing. "1.5" gives 1.5f.
                // Catching Exception also covers the NumberFormatException thrown for input such
                // as "abc".
                return Float.parseFloat(object.getString(elementName));
            } catch (Exception e) {
                return defaultValue;
            }
        } else {
            return defaultValue;
        }
    }
}
