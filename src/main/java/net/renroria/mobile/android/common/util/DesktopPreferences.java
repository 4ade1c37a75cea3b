/*
 * Keeps preferences only in memory, in two protected maps that this class never assigns, so they
 * start null. While settings is null, reads return the default and writes return false. The list
 * methods expect settingsListCacheMap to be set, though putToList turns any failure, including a
 * null map, into false.
 */
package net.renroria.mobile.android.common.util;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.renroria.mobile.android.log.Logger;

/**
 * This is for desktop (or generally applicable to non-Android systems) testing
 * purposes. In a production environment these methods should either be no-op or
 * use platform provided storage.
 * 
 */
public class DesktopPreferences implements PreferencesInterface {

    protected Map<String, Object> settings;
    protected Map<String, Set<String>> settingsListCacheMap;
    protected Logger logger;

    public DesktopPreferences(Logger logger) {
        this.logger = logger;
    }

    @Override
    public String getString(String key, String defaultValue) {

        if (settings == null) {
            return defaultValue;
        }
        if (settings.containsKey(key)) {
            // A stored value of another type throws ClassCastException to the caller, since
            // nothing here catches it.
            return (String) settings.get(key);
        } else {
            return defaultValue;
        }
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        if (settings == null) {
            return defaultValue;
        }
        if (settings.containsKey(key)) {
            return (Boolean) settings.get(key);
        } else {
            return defaultValue;
        }
    }

    @Override
    public int getInt(String key, int defaultValue) {
        if (settings == null) {
            return defaultValue;
        }
        if (settings.containsKey(key)) {
            return (Integer) settings.get(key);
        } else {
            return defaultValue;
        }
    }

    @Override
    public boolean putString(String key, String value) {
        return this.put(key, value);
    }

    @Override
    public boolean putBoolean(String key, boolean value) {
        return this.put(key, value);
    }

    @Override
    public boolean putInt(String key, int value) {
        return this.put(key, value);
    }

    /**
     * If the map rejects a null key or value, the NullPointerException is logged with its stack
     * trace and false is returned.
     */
    protected boolean put(String key, Object Value) {
        if (settings == null) {
            return false;
        }

        try {
            settings.put(key, Value);
            return true;
        } catch (NullPointerException e) {
            logger.e("Given key/value is null.");
            logger.e(net.renroria.mobile.android.common.util.Utils
                    .getStackTrace(e));
            return false;
        }
    }

    @Override
    public boolean putToList(String key, String value) {
        try {
            if (!settingsListCacheMap.containsKey(key)) {
                settingsListCacheMap.put(key, new HashSet<String>());
            }
            // Returns true whether or not the value was already in the list.
            settingsListCacheMap.get(key).add(value);
            return true;
        } catch (Exception e) {
            // TODO: Log exception
            return false;
        }
    }

    @Override
    public boolean existInList(String key, String value) {
        // Requires settingsListCacheMap to be assigned; an unknown key gives false.
        if (settingsListCacheMap.containsKey(key)) {
            return settingsListCacheMap.get(key).contains(value);
        }
        return false;
    }

    @Override
    public boolean removeFromList(String key, String value) {
        if (settingsListCacheMap.containsKey(key)) {
            // Returns whether the value was present and has been removed.
            return settingsListCacheMap.get(key).remove(value);
        }
        return false;
    }
}
