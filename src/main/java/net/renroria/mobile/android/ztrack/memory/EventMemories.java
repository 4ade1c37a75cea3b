/*
 * Persists tracking state through IPrefs and caches each value in a field: the install time,
 * whether the install event was sent, an adjust id, and the latest authenticated zid and app
 * token. Per-zid association flags are stored too. Each getter loads its field from prefs the
 * first time it is still null, with defaults of 0, false or "". Each setter writes both the field
 * and prefs, so later reads skip prefs. Association flags are never cached, so each check reads
 * prefs.
 */
package net.renroria.mobile.android.ztrack.memory;

import net.renroria.mobile.android.ztrack.log.ZLog;
import net.renroria.mobile.android.ztrack.prefs.IPrefs;
import net.renroria.mobile.android.ztrack.time.TimeUtil;

public class EventMemories implements IEventMemories {

    /**
     * A null cache field means "not loaded yet", which is why these are boxed types.
     */
    private IPrefs prefs;
    private Long installTime;
    private Boolean isInstallEventSent;
    private String adjustId;
    private final String ASSOC_KEY = "ASSOCIATE_MELDELIX_ID_%s";

    private static final String INSTALL_TIME_KEY = "INSTALL_TIME";
    private static final String INSTALL_SENT_KEY = "INSTALL_EVENT_SENT";
    private static final String ADJUST_ID_KEY = "ADJUST_ID_KEY";
    private static final String AUTH_ZID = "AUTH_ZID";
    private String authZid;
    private static final String AUTH_APP_TOKEN = "AUTH_APP_TOKEN";
    private String authAppToken;

    public EventMemories(IPrefs prefs) {
        this.prefs = prefs;
    }

    @Override
    public void saveInstallTime() {
        // getInstallTime reads the stored value or 0, so only the first call stores a time. A
        // later call keeps that first timestamp.
        if (getInstallTime() == 0) {
            installTime = TimeUtil.now();
            ZLog.d("install time saved as : " + installTime);
            prefs.saveLong(INSTALL_TIME_KEY, installTime);
        }
    }

    @Override
    public void saveAssociatedMeldelixId(String zid) {
        // Each zid gets its own boolean flag. For example, zid "123" uses the key
        // "ASSOCIATE_MELDELIX_ID_123".
        String assocKey = String.format(ASSOC_KEY, zid);
        ZLog.d("assocKey saved as : " + assocKey);
        prefs.saveBoolean(assocKey, true);
    }

    @Override
    public void saveAdjustId(String newAdjustId) {
        // Comparing against the cached or loaded value skips a prefs write when the id is
        // unchanged. Before anything is stored, the loaded value is "", so any non-empty id is
        // written.
        if (!getAdjustId().equals(newAdjustId)) {
            prefs.saveString(ADJUST_ID_KEY, newAdjustId);
            adjustId = newAdjustId;
        }
    }

    @Override
    public void saveAuthenticatedUsersMeldelixId(String meldelixId) {
        this.authZid = meldelixId;
        prefs.saveString(AUTH_ZID, meldelixId);
    }

    @Override
    public void saveAuthenticatedUsersAppToken(String appToken) {
        this.authAppToken = appToken;
        prefs.saveString(AUTH_APP_TOKEN, appToken);
    }

    @Override
    public void installEventSent() {
        isInstallEventSent = true;
        prefs.saveBoolean(INSTALL_SENT_KEY, true);
    }

    @Override
    public boolean isInstallEventSent() {
        // Boxed null separates "not read yet" from a stored false, so prefs is read at most once
        // per instance.
        if (isInstallEventSent == null) {
            isInstallEventSent = prefs.getBoolean(INSTALL_SENT_KEY, false);
        }
        return isInstallEventSent;
    }

    @Override
    public boolean isMeldelixIdAssociated(String zid) {
        // The key is built with the same format as saveAssociatedMeldelixId, so a zid is
        // associated only after that method stored its flag.
        String assocKey = String.format(ASSOC_KEY, zid);
        return prefs.getBoolean(assocKey, false);
    }

    @Override
    public long getInstallTime() {
        if (installTime == null) {
            installTime = prefs.getLong(INSTALL_TIME_KEY, 0);
        }
        return installTime;
    }

    @Override
    public String getAdjustId() {
        if (adjustId == null) {
            adjustId = prefs.getString(ADJUST_ID_KEY, "");
        }
        return adjustId;
    }

    @Override
    public String getLatestZid() {
        if (authZid == null) {
            authZid = prefs.getString(AUTH_ZID, "");
        }
        return authZid;
    }

    @Override
    public String getLatestAppToken() {
        if (authAppToken == null) {
            authAppToken = prefs.getString(AUTH_APP_TOKEN, "");
        }
        return authAppToken;
    }
}
