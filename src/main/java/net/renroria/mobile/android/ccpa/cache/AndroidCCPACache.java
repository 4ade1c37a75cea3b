/*
 * Holds a map from player id to status in memory and mirrors it as one JSON object string under a
 * single key of a private shared preferences file. init loads that string into the map and must
 * run before savePlayerStatus, which needs the preferences handle. Each save rewrites the whole
 * map, and reads never touch disk.
 */
package net.renroria.mobile.android.ccpa.cache;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.renroria.mobile.android.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class AndroidCCPACache implements ICCPACache {

    private SharedPreferences preferences;
    private Map<String, String> playerStatusMap = new HashMap<>();
    private Logger log;

    private final static String cacheFileName = "meldelixCCPACacheFile";
    private final static String statusCacheKey = "CCPA_STATUS_CACHE";

    public AndroidCCPACache(Logger logger) {
        this.log = logger;
    }

    public void init(Context context) {
        preferences = context.getSharedPreferences(cacheFileName, Context.MODE_PRIVATE);

        String value = preferences.getString(statusCacheKey, "");

        // An empty stored string leaves the map empty; text that does not parse as JSON is dropped
        // by the catch, so the cache starts empty.
        if(!value.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(value);
                Iterator<String> keys = jsonObject.keys();

                while (keys.hasNext()) {
                    String key = keys.next();
                    value = jsonObject.getString(key);

                    log("key : " + key);
                    log("value : " + value);
                    log("************************");

                    playerStatusMap.put(key, value);
                }
            } catch (JSONException e) {}
        }
    }

    @Override
    public void savePlayerStatus(String zid, String status) {

        playerStatusMap.put(zid, status);

        SharedPreferences.Editor editor = preferences.edit();

        // For example, a map holding p1 with OptedOut is written as {"p1":"OptedOut"}.
        JSONObject jsonObject = new JSONObject(playerStatusMap);
        String newCache = jsonObject.toString();

        log("new cache : " + newCache);

        editor.putString(statusCacheKey, newCache);
        // The commit result is not checked, so the map keeps the new status even if the write
        // fails.
        editor.commit();
    }

    @Override
    public boolean hasZid(String zid) {
        return playerStatusMap.containsKey(zid);
    }

    @Override
    public String readStatus(String zid) {
        return playerStatusMap.get(zid);
    }

    @Override
    public Set<String> getKeys() {
        // The returned set is a view of the map, so it reflects later saves.
        return playerStatusMap.keySet();
    }

    private void log(String message) {
        log.d(String.format("CCPA, %s", message));
    }
}
