/*
 * Stores long, boolean and string values by key in a private SharedPreferences file. Saves use
 * apply, so the disk write happens in the background and the call returns at once, while reads see
 * the new value immediately from memory. Each save opens its own editor, so no two saves are
 * committed together.
 */
package net.renroria.mobile.android.ztrack.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The analytics library's own preferences file. setContext must be called before any other call.
 */
public class AndroidPrefs implements IPrefs {

    private SharedPreferences preferences;

    public void setContext(Context context) {
        // MODE_PRIVATE limits the file to this app.
        preferences = context.getSharedPreferences("MeldelixAnalytics", Context.MODE_PRIVATE);
    }

    @Override
    public void saveLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    @Override
    public void saveBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    @Override
    public void saveString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    @Override
    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }
}
