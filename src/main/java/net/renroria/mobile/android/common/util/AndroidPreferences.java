/*
 * Stores scalar settings in the activity's own preferences and string lists in a separate
 * "ListCache" file, keeping an in-memory copy of each. initialize must be called before any other
 * method, since it opens both stores and fills the caches from disk. Reads look in memory first
 * and fall back to disk, caching what they find. Writes commit to disk first and update memory
 * only when the commit succeeds. A missing key, or a stored value of another type, yields the
 * caller's default.
 */
package net.renroria.mobile.android.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.renroria.mobile.android.log.Logger;

/**
 * Android implementation of {@link PreferencesInterface}, backed by shared
 * preferences with an in-memory cache.
 */
public class AndroidPreferences implements PreferencesInterface {

    /**
     * Scoped to the activity passed to initialize, since Activity.getPreferences keys its file by
     * the activity class.
     */
    private SharedPreferences settingsOnDisk;

    /**
     * A Hashtable rejects null keys and values with NullPointerException, which is why nulls are
     * stripped on load and put catches failures.
     */
    private Map<String,Object> settingsOnMemory;
    private SharedPreferences settingsListOnDisk;
    /**
     * Each list lives here as a set, so order is not kept and duplicates collapse into one entry.
     */
    private Map<String, Set<String>> settingsListOnMemory;

    /**
     * Shared by every convertSetToString call and emptied at the start of each one.
     */
    private StringBuilder stringBuilder;

    private Logger logger;

    public AndroidPreferences (Logger logger) {
        this.logger = logger;
    }

    public void initialize(Activity activity) {
        settingsOnDisk = activity.getPreferences(Context.MODE_PRIVATE);
        initPreferences(activity);
    }

    @SuppressWarnings("unchecked")
    private void initPreferences(Activity activity){
        settingsListOnDisk = activity.getSharedPreferences("ListCache", Context.MODE_PRIVATE);

        settingsOnMemory = new Hashtable<String, Object>();
        settingsListOnMemory = new Hashtable<String, Set<String>>();
        loadPreferencesToMemory();
        loadListPreferencesToMemory();
    }

    private void loadPreferencesToMemory(){
        @SuppressWarnings("unchecked")
        Map<String,Object> allSettings = (Map<String,Object>) settingsOnDisk.getAll();
        // Nulls are removed before putAll because the Hashtable would throw on them.
        clearNullValues(allSettings);
        settingsOnMemory.putAll(allSettings);
    }

    private void loadListPreferencesToMemory(){
        @SuppressWarnings("unchecked")
        Map<String,Object> allSettings = (Map<String,Object>) settingsListOnDisk.getAll();
        clearNullValues(allSettings);
        Set<String> keySet = allSettings.keySet();

        for(String key : keySet){
            // Lists are stored as one string joined with "#;!". For example, "a#;!b" reloads as
            // the set {a, b}, and "" as the empty set.
            String stored = (String) allSettings.get(key);
            String[] stringsTemp = stored.isEmpty() ? new String[0] : stored.split("#;!");
            settingsListOnMemory.put(key, new HashSet<String>(Arrays.asList(stringsTemp)));
        }
    }

    @Override
    public String getString(String key, String defaultValue) {
        String result = defaultValue;
        try{
            // Memory wins over disk, and a disk hit is cached so later reads skip disk. If the key
            // holds another type, such as a boolean, the cast throws ClassCastException, which is
            // logged, and the default is returned.
            if(settingsOnMemory.containsKey(key)){
                result = (String) settingsOnMemory.get(key);
            }
            else if(settingsOnDisk.contains(key)){
                result = settingsOnDisk.getString(key, defaultValue);
                settingsOnMemory.put(key, result);
            }
        }catch(Exception e){
            logger.e("getString with key: " + key + " failed" , e);
        }

        return result;
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        boolean result = defaultValue;
        try{
            if(settingsOnMemory.containsKey(key)){
                // Unboxing throws when the cached value is not a Boolean, which lands in the same
                // catch and keeps the default.
                result = (Boolean) settingsOnMemory.get(key);
            }
            else if(settingsOnDisk.contains(key)){
                result = settingsOnDisk.getBoolean(key, defaultValue);
                settingsOnMemory.put(key, result);
            }

        }catch(Exception e){
            logger.e("getBoolean with key: " + key + " failed", e);

        }

        return result;
    }

    @Override
    public int getInt(String key, int defaultValue) {
        int result = defaultValue;
        try{
            if(settingsOnMemory.containsKey(key)){
                result = (Integer) settingsOnMemory.get(key);
            }
            else if(settingsOnDisk.contains(key)){
                result = settingsOnDisk.getInt(key, defaultValue);
                settingsOnMemory.put(key, result);
            }
        }catch(Exception e){
            logger.e("getInt with key: " + key + " failed", e);
        }
        return result;
    }


    @Override
    public boolean putString(String key, String value) {
        SharedPreferences.Editor editor = settingsOnDisk.edit();
        editor.putString(key, value);
        // Memory is updated only after a successful commit, so a failed write leaves both copies
        // as they were and returns false.
        if(editor.commit()){
            return put(key, value);
        }
        return false;
    }

    @Override
    public boolean putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = settingsOnDisk.edit();
        editor.putBoolean(key, value);
        if(editor.commit()){
            return put(key, value);
        }
        return false;
    }

    @Override
    public boolean putInt(String key, int value) {
        SharedPreferences.Editor editor = settingsOnDisk.edit();
        editor.putInt(key, value);
        if(editor.commit()){
            return put(key, value);
        }
        return false;
    }

    /**
     * Keys are collected first and removed afterwards, since removing from the map while iterating
     * its key set would throw ConcurrentModificationException.
     */
    private void clearNullValues(Map<String,?> map){//remove null values
        List<String> keysToRemove = new ArrayList<String>();
        for(String key : map.keySet()){
            if(map.get(key) == null){
                keysToRemove.add(key);
            }
        }

        for(String key : keysToRemove){
            map.remove(key);
        }
    }

    private boolean put(String key, Object Value){
        // Before initialize the cache is null, so this returns false.
        if (settingsOnMemory == null){
            return false;
        }

        try{
            settingsOnMemory.put(key, Value);
            return true;
        }catch(Exception e){
            logger.e("put with key: " + key + " and value: " + Value + " failed" , e);
            return false;
        }
    }

    /**
     * Returns whether the value was new to the list.
     */
    private boolean putIntoSet(String key, String value){
        // Needs the set to exist already; putToList calls lazyInitSettingsList first to make sure
        // of it.
        Set<String> settingsListSet = settingsListOnMemory.get(key);
        return settingsListSet.add(value);
    }

    @Override
    public boolean putToList(String key, String value) {
        if(key == null || value == null)
            return false;

        lazyInitSettingsList(key);
        boolean isNewValue = putIntoSet(key, value);

        SharedPreferences.Editor editor = settingsListOnDisk.edit();
        // The whole set is rewritten as one joined string on every add.
        editor.putString(key, convertSetToString(settingsListOnMemory.get(key)));

        // If the commit fails, a value that was new is taken back out of memory so that memory
        // matches the disk.
        if(!editor.commit()){
            if(isNewValue)
                removeFromList(key, value);
            return false;
        }
        return true;
    }

    /**
     * Appends every element followed by the separator, then cuts at the last separator. For {a, b}
     * the builder holds "a#;!b#;!", the last separator starts at index 4, and "a#;!b" is returned.
     * An empty set gives index -1, clamped to 0, so "". The order follows the set's iteration
     * order.
     */
    private String convertSetToString(Set<String> set){
        this.initStringBuilder();
        for(String str : set){
            stringBuilder.append(str).append("#;!");
        }
        int index = stringBuilder.lastIndexOf("#;!");
        return stringBuilder.substring(0, Math.max(index, 0));
    }

    private void initStringBuilder(){
        if(stringBuilder == null){
            stringBuilder = new StringBuilder();
        }else{
            stringBuilder.delete(0, stringBuilder.length());
        }
    }

    private void lazyInitSettingsList(String key){
        if(!settingsListOnMemory.containsKey(key)){
            settingsListOnMemory.put(key, new HashSet<String>());
        }
    }

    @Override
    public boolean existInList(String key, String value) {
        if(key == null || value == null)
            return false;
        if(settingsListOnMemory.containsKey(key)){
            return settingsListOnMemory.get(key).contains(value);
        }
        return false;
    }

    @Override
    public boolean removeFromList(String key, String value) {
        if(key == null || value == null)
            return false;
        // The value is removed in memory first and the shortened list is then written; a failed
        // commit puts the value back so memory matches disk.
        if(this.existInList(key, value)){
            settingsListOnMemory.get(key).remove(value);
            SharedPreferences.Editor editor = settingsListOnDisk.edit();
            editor.putString(key, convertSetToString(settingsListOnMemory.get(key)));

            if(editor.commit()){
                return true;
            }else{
                settingsListOnMemory.get(key).add(value);
                return false;
            }
        }
        return false;
    }

}
