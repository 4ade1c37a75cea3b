/*
 * Stands in for the tracking SDK where it is not available: every call only writes a debug line
 * through the injected Logger and sends nothing. The boolean send methods always return true and
 * getAdjustId returns null. The one-time and parameterless variants funnel into the five-argument
 * sendEvent, so all event logging shares one format.
 */
package net.renroria.mobile.android.apptracking;

import java.util.Map;

import net.renroria.mobile.android.common.util.Utils;
import net.renroria.mobile.android.log.Logger;

public class AdjustDesktop implements AdjustInterface {
    /**
     * Set once by the constructor; every method logs through it, so it must not be null.
     */
    private Logger log;

    public AdjustDesktop(Logger log) {
        this.log = log;
    }

    @Override
    public boolean sendEvent(final String userId, final EventType eventType, final String eventToken) {
        return sendEvent(userId, eventType, eventToken, null, null);
    }

    /**
     * Each parameter map is logged only when non-null, after the main line. eventType must be
     * non-null because its name() is read. The result is true whatever the input, so callers never
     * see a failure here.
     */
    public boolean sendEvent(final String userId, final EventType eventType, final String eventToken, Map<String, String> partnerParameters, Map<String, String> callbackParameters) {
        log.d("Adjust (Desktop) sending event token \"" + eventToken + "\" with EventType." + eventType.name());
        if (partnerParameters != null) {
            log.d("Adjust (Desktop) printing event token \"" + eventToken + "\" partner parameters: " + Utils.stringMapToString(partnerParameters));
        }
        if (callbackParameters != null) {
            log.d("Adjust (Desktop) printing event token \"" + eventToken + "\" callback parameters: " + Utils.stringMapToString(callbackParameters));
        }
        return true;
    }

    @Override
    public void sendPurchaseEvent(String userId, String firstPurchaseApiKey, String purchaseApiKey, double revenue, String currencyCode) {
        log.d(String.format("Adjust (Desktop) sending purchase event with [userId:%s][firstPurchaseApiKey:%s][purchaseApiKey:%s][revenue:%s][currencyCode:%s]"
            , userId, firstPurchaseApiKey, purchaseApiKey, revenue, currencyCode));
    }

    /**
     * Delegates straight to the three-argument sendEvent, so each call logs and returns true, with
     * no record of earlier sends.
     */
    public boolean sendOneTimeEvent(String userId, EventType eventType, String apiKey) {
        return sendEvent(userId, eventType, apiKey);
    }

    public boolean sendOneTimeEvent(String userId, EventType eventType, String apiKey, Map<String, String> partnerParameters, Map<String, String> callbackParameters) {
        return sendEvent(userId, eventType, apiKey, partnerParameters, callbackParameters);
    }

    @Override
    public void addAdjustCallbackParameters(String userId, String zid) {
        log.d("Adjust (Desktop) adding callback parameters [userId:" + userId + "][zid:" + zid + "]");
    }

    /**
     * There is no Adjust on desktop, so there is no Adjust id either.
     */
    @Override
    public String getAdjustId() {
        return null;
    }

    @Override
    public void gdprForgetMe() {
        log.d("Adjust (Desktop) forgetting the user");
    }

    @Override
    public void setEnabled(boolean enabled) {
        log.d("Adjust (Desktop) enabled : " + enabled);
    }

}
