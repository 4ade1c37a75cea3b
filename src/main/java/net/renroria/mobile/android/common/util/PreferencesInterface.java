package net.renroria.mobile.android.common.util;

/**
 * This is the cross-platform interface for shared preference handling.
 *
 */
public interface PreferencesInterface {
    /**
     * Returns the value mapped by the given key, or defaultValue if this preference does not exist
     * @param key Key id of the preference.
     * @param defaultValue String value returned when there is no such key, or key is null.
     */
    public String getString(String key, String defaultValue);

    /**
     * Returns the value mapped by the given key, or defaultValue if this preference does not exist
     * @param key Key id of the preference.
     * @param defaultValue Boolean value returned when there is no such key.
     */
    public boolean getBoolean(String key, boolean defaultValue);

    /**
     * Returns the value mapped by the given key, or defaultValue if this preference does not exist
     * @param key Key id of the preference.
     * @param defaultValue Int value returned when there is no such key.
     */
    public int getInt(String key, int defaultValue);


    /**
     * Returns true only when the value was stored. On Android, that also needs the disk commit to
     * succeed.
     */
    public boolean putString(String key, String value);

    public boolean putBoolean(String key, boolean value);

    public boolean putInt(String key, int value);

    /**
     * Lists behave as sets: adding a value already present changes nothing, and order is not kept.
     * On Android, a null key or value returns false.
     */
    public boolean putToList(String key, String value);

    public boolean existInList(String key, String value);

    /**
     * Returns false when the key or the value is not present.
     */
    public boolean removeFromList(String key, String value);



}
