/*
 * Typed key-value storage. Each getter returns the given default when its key has never been
 * saved.
 */
package net.renroria.mobile.android.ztrack.prefs;

public interface IPrefs {

    void saveLong(String key, long value);

    long getLong(String key, long defaultValue);

    void saveBoolean(String key, boolean value);

    boolean getBoolean(String key, boolean defaultValue);

    void saveString(String key, String value);

    String getString(String key, String defaultValue);
}
