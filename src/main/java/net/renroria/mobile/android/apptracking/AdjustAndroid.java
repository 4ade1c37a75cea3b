/*
 * Sends attribution and analytics events to the Adjust SDK. The static initialize configures the
 * SDK with sandbox or production settings and stores the Android context, while onResume and
 * onPause forward activity lifecycle calls. Instance methods add callback parameters, then build
 * and track events. Before tracking, sendEvent checks that the event is valid. For FIRST_GAME_END
 * with a known user, it also checks a per-user flag kept in preferences, so that event goes out
 * only once per user id. Both event paths attach the device identifier passed through
 * ProtocolUtil.md5, plus the user id when one is given.
 */
package net.renroria.mobile.android.apptracking;

import android.content.Context;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;

import java.util.Map;

import net.renroria.mobile.android.common.util.PreferencesInterface;
import net.renroria.mobile.android.common.util.Utils;
import net.renroria.mobile.android.common.uuid.UUIdInterface;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.net.protocol.ProtocolUtil;

public class AdjustAndroid implements AdjustInterface {

    private Logger log;

    private PreferencesInterface preferencesInterface;

    private UUIdInterface uuIdInterface;

    /**
     * Static so that the static initialize can set it; gdprForgetMe reads it, so initialize must
     * be called first.
     */
    private static Context context;

    public AdjustAndroid(Logger log, PreferencesInterface preferencesInterface, UUIdInterface uuIdInterface) {
        this.log = log;
        this.preferencesInterface = preferencesInterface;
        this.uuIdInterface = uuIdInterface;
    }

    public static void initialize(Context context, boolean isSandbox, String appToken) {
        AdjustAndroid.context = context;
        String environment;
        LogLevel logLevel;

        // Sandbox builds log at INFO and report to the sandbox environment; otherwise only errors
        // are logged and events go to production.
        if (isSandbox) {
            logLevel = LogLevel.INFO;
            environment = AdjustConfig.ENVIRONMENT_SANDBOX;
        } else {
            logLevel = LogLevel.ERROR;
            environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
        }

        AdjustConfig config = new AdjustConfig(context, appToken, environment);
        config.setLogLevel(logLevel);
        Adjust.onCreate(config);
    }

    @Override
    public void addAdjustCallbackParameters(String userId, String zid) {
        // Session callback parameters are attached by the SDK to later sessions and events, unlike
        // addTrackingData, which adds parameters to a single event.
        Adjust.addSessionCallbackParameter("device_id", ProtocolUtil.md5(uuIdInterface.getDeviceIdentifier()));

        if (userId != null) {
            Adjust.addSessionCallbackParameter("user_id", userId);
        }
        if (zid != null) {
            Adjust.addSessionCallbackParameter("zid", zid);
        }
    }

    @Override
    public String getAdjustId() {
        return Adjust.getAdid();
    }
    
    @Override
    public void gdprForgetMe() {
        Adjust.gdprForgetMe(context);
    }

    @Override
    public void setEnabled(boolean enabled) {
        Adjust.setEnabled(enabled);
    }

    public static void onResume() {
        Adjust.onResume();
    }

    public static void onPause() {
        Adjust.onPause();
    }

    @Override
    public boolean sendEvent(String userId, EventType eventType, String eventToken) {
        // Convenience overload with no partner or callback parameters.
        return sendEvent(userId, eventType, eventToken, null, null);
    }

    public boolean sendEvent(String userId, EventType eventType, String eventToken, Map<String, String> partnerParameters, Map<String, String> callbackParameters) {
        if (eventType == null) {
            log.e("Adjust EventType cannot be null.");
            return false;
        }

        AdjustEvent adjustEvent = new AdjustEvent(eventToken);
        if (partnerParameters != null) {
            for (String key : partnerParameters.keySet()) {
                adjustEvent.addPartnerParameter(key, partnerParameters.get(key));
            }
        }
        if (callbackParameters != null) {
            for (String key : callbackParameters.keySet()) {
                adjustEvent.addCallbackParameter(key, callbackParameters.get(key));
            }
        }

        // Validity is checked before the once-only check, so an invalid event does not set the
        // preferences flag and block a later valid send.
        boolean isAdjustEventValid = adjustEvent.isValid();
        if (!isAdjustEventValid) {
            log.e("Adjust event token \"" + eventToken + "\" is NOT valid.");
            return false;

        } else if (userId == null || !eventTypeWasSentBefore(eventType, userId)) {
            log.d("Adjust sending event token \"" + eventToken + "\" with EventType." + eventType.name());
            if (partnerParameters != null) {
                log.d("Adjust printing event token \"" + eventToken + "\" partner parameters: " + Utils.stringMapToString(partnerParameters));
            }
            if (callbackParameters != null) {
                log.d("Adjust printing event token \"" + eventToken + "\" callback parameters: " + Utils.stringMapToString(callbackParameters));
            }

            addTrackingData(userId, adjustEvent);
            Adjust.trackEvent(adjustEvent);
            return true;

        }
        // Reached only when the event was already sent for this user.
        return false;
    }

    @Override
    public void sendPurchaseEvent(String userId, String firstPurchaseApiKey, String purchaseApiKey, double purchaseValue, String currencyCode) {
        log.d(String.format(
                        "Adjust sending purchase event with [userId:%s][firstPurchaseApiKey:%s][purchaseApiKey:%s][revenue:%s][currencyCode:%s]",
                        userId, firstPurchaseApiKey, purchaseApiKey, purchaseValue, currencyCode));

        // Purchases skip the validity and once-only checks; purchaseApiKey is the event token and
        // the revenue carries its currency code.
        AdjustEvent adjustEvent = new AdjustEvent(purchaseApiKey);
        adjustEvent.setRevenue(purchaseValue, currencyCode);
        addTrackingData(userId, adjustEvent);
        Adjust.trackEvent(adjustEvent);
    }

    /**
     * Adds user_id only when it is known, while device_id is added on every call.
     */
    private void addTrackingData(String userId, AdjustEvent adjustEvent) {
        if (userId != null) {
            adjustEvent.addCallbackParameter("user_id", userId);
        }
        adjustEvent.addCallbackParameter("device_id", ProtocolUtil.md5(uuIdInterface.getDeviceIdentifier()));
    }

    /**
     * Package-private; only FIRST_GAME_END is checked, and every other type returns false.
     */
    boolean eventTypeWasSentBefore(EventType eventType, String userId) {
        boolean eventTypeWasAlreadySent = false;
        switch (eventType) {
            case FIRST_GAME_END:
                eventTypeWasAlreadySent = checkEventSentBefore("firstGameEnd", userId);
                break;
            default:
                break;
        }
        if (eventTypeWasAlreadySent) {
            log.d("Adjust EventType." + eventType.name() + " was sent for userId \"" + userId + "\" before. Not sending event this time.");
        }
        return eventTypeWasAlreadySent;
    }

    private boolean checkEventSentBefore(String eventToken, String userId) {
        // Example: userId u1 with token firstGameEnd gives the key Adjust-u1-firstGameEnd. The
        // first call finds false, writes true and returns false, so the event is sent; later calls
        // return true. The flag is written before Adjust.trackEvent runs.
        String preferencesKey = "Adjust-" + userId + "-" + eventToken;
        if (preferencesInterface.getBoolean(preferencesKey, false) == true) {
            return true;
        } else {
            preferencesInterface.putBoolean(preferencesKey, true);
            return false;
        }
    }

}
