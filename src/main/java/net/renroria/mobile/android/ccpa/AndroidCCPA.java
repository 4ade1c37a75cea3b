/*
 * Keeps each player's CCPA status in a cache and answers privacy questions from it. initialize
 * stores the ids, URL and token, then update reads the "ccpa_all_games" experiment from IEOS. When
 * its variant names a known status, update saves that status under the zid given to initialize.
 * The query methods read only the cache and never call IEOS. goToServicePage asks the PIN service
 * for a PIN and, once it arrives, opens the player's privacy page in a browser.
 */
package net.renroria.mobile.android.ccpa;

import net.renroria.mobile.android.ccpa.cache.ICCPACache;
import net.renroria.mobile.android.common.util.AndroidUtilsInterface;
import net.renroria.mobile.android.eos.EOSConfig;
import net.renroria.mobile.android.eos.EOSData;
import net.renroria.mobile.android.eos.IEOS;
import net.renroria.mobile.android.gdpr.pin.GDPRPinInterface;
import net.renroria.mobile.android.log.Logger;

public class AndroidCCPA implements ICCPA {

    private ICCPACache cache;
    private GDPRPinInterface pinService;
    private AndroidUtilsInterface androidUtils;

    private String appId;
    private String zid;
    private String pinServiceUrl;
    private String appToken;
    /**
     * Becomes true once the browser has been asked to open the service page; nothing here resets
     * it.
     */
    private boolean hasServiceRedirection;

    private static final String ccpaExperimentKey = "ccpa_all_games";

    private Logger log;

    public AndroidCCPA(ICCPACache cache,
                       GDPRPinInterface pinService,
                       AndroidUtilsInterface androidUtils,
                       Logger logger) {

        this.cache = cache;
        this.pinService = pinService;
        this.androidUtils = androidUtils;
        this.log = logger;
    }

    /**
     * Must run before update and goToServicePage, since both use the zid and the other values
     * stored here.
     */
    public void initialize(IEOS eos, String zid, String pinServiceUrl, String appId, String appToken) {
        this.zid = zid;
        this.pinServiceUrl = pinServiceUrl;
        this.appId = appId;
        this.appToken = appToken;

        update(eos);
    }

    public void update(IEOS eos) {

        log("experimentKey : " + ccpaExperimentKey);

        EOSData ccpaExperiment = eos.getExperiment(ccpaExperimentKey);
        log("ccpaExperiment : " + ccpaExperiment);

        // Matching is exact and case-sensitive against the enum strings, so a variant of
        // "optedout" or null gives null and nothing is saved, leaving any earlier status in place.
        // The experiment object itself is read without a check, so getExperiment must return one.
        CCPAStatus status = CCPAStatus.fromString(ccpaExperiment.variant);
        log("status : " + status);

        if(status != null) {
            cache.savePlayerStatus(zid, status.value);
            log("savePlayerStatus : " + status);
        }
    }

    public boolean isPlayerOptedOut(String zid) {
        boolean isPlayerOptedOut = false;

        if(cache.hasZid(zid)) {
            String status = cache.readStatus(zid);
            isPlayerOptedOut = status != null
                        && !status.isEmpty()
                        && status.equals(CCPAStatus.OPTED_OUT.value);
        }

        return isPlayerOptedOut;
    }

    /**
     * Returns false for an unknown zid, a null status, "control" or "holdout"; any other stored
     * string, for example "OptedIn" or "InCaNoStatus", returns true.
     */
    public boolean shouldShowCCPAOption(String zid) {
        boolean shouldShowOptions = false;

        if(!cache.hasZid(zid)) {
            return shouldShowOptions;
        }

        String status = cache.readStatus(zid);
        shouldShowOptions = status != null
                && !status.equals(CCPAStatus.CONTROL.value)
                && !status.equals(CCPAStatus.HOLD_OUT.value);

        return shouldShowOptions;
    }

    /**
     * Scans every cached player and returns true at the first one stored as "OptedOut"; an empty
     * cache, or no opted-out entry, gives false.
     */
    public boolean shouldBlock() {
        boolean shouldBlock = false;

        for (String zid : cache.getKeys()) {
            log("cache key : " + zid);

            String status = cache.readStatus(zid);
            log("cache value : " + status);

            shouldBlock = status != null
                            && !status.isEmpty()
                            && status.equals(CCPAStatus.OPTED_OUT.value);

            if(shouldBlock) {
                return shouldBlock;
            }
        }

        return false;
    }

    public void goToServicePage() {
        // The result arrives through the callback, and appId and zid are read from the fields when
        // it runs, so a later initialize changes the URL that gets built.
        pinService.get(this.pinServiceUrl, this.appId, this.zid, this.appToken,  new GDPRPinInterface.PinCallback() {
            @Override
            public void onPinReceived(String pin) {
                log("CCPA PIN : " + pin);

                String urlFmt = "https://privacy.example/portal/#/app/%s/player/%s/ccpa?playerPin=%s";
                // The placeholders take the app id, the player id and the PIN, in that order.
                String url = String.format(urlFmt, appId, zid, pin);
                log("CCPA service URL : " + url);
                androidUtils.openBrowserWithUrl(url);
                hasServiceRedirection = true;
            }

            @Override
            public void onPinIssue() {
                // On failure only a log line is written; no page opens and hasServiceRedirection
                // keeps its value.
                log("Pin couldn't be retrieved!");
            }
        });
    }

    public void updateConfig(EOSConfig eos) {
        log("updateConfig, env : " + eos.environment);
        // Adds the same key that update later reads back from IEOS.
        eos.addExperiment(ccpaExperimentKey);
    }

    private void log(String message) {
        log.d(String.format("CCPA, %s", message));
    }

    enum CCPAStatus {

        OPTED_IN("OptedIn"),
        OPTED_OUT("OptedOut"),
        IN_CA_NO_STATUS("InCaNoStatus"),
        CONTROL("control"),
        HOLD_OUT("holdout");

        public String value;

        CCPAStatus(String value) {
            this.value = value;
        }

        /**
         * Linear scan over the five constants; a string that matches none, or null, returns null.
         */
        public static CCPAStatus fromString(String str) {
            for (CCPAStatus type : CCPAStatus.values()) {
                if(type.value.equals(str)) {
                    return type;
                }
            }

            return null;
        }
    }
}
