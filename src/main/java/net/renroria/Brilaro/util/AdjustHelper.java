/*
 * Routes app-tracking calls for the game: initialization and lifecycle calls go to the static
 * AdjustAndroid entry points, while each event is sent through the injected AdjustInterface with a
 * fixed event token. A shared disabled flag, set by gdprForgetMe or setEnabled(false), makes every
 * event-sending method and initAdjustCallbackParameters return without calling the interface.
 * initialize, onResume, onPause, getAdjustId, gdprForgetMe and setEnabled are not gated by the
 * flag, and setEnabled(true) clears it again.
 */
package net.renroria.Brilaro.util;

import android.content.Context;

import net.renroria.Brilaro.PaymentUtil;
import net.renroria.mobile.android.apptracking.AdjustAndroid;
import net.renroria.mobile.android.apptracking.AdjustInterface;
import net.renroria.mobile.android.inappbilling.verify.PurchaseBundle;
import net.renroria.mobile.android.inappbilling.verify.PurchaseVerificationEvent;

public class AdjustHelper {
    public static final String TOKEN_FIST_GAME_END = "4keosu";
    public static final String TOKEN_LEVEL_3 = "px55ut";
    public static final String TOKEN_FIRST_PURCHASE = "rbc39l";
    public static final String TOKEN_PURCHASE = "6jgm9c";
    private static final String TOKEN_FACEBOOK = "jb7zj4";
    private static final String TOKEN_GUEST = "3qovhq";
    private static final String TOKEN_POST_INSTALL = "y3egvk";

    /**
     * Supplied by the constructor; every event and callback-parameter call goes through it rather
     * than through AdjustAndroid.
     */
    private AdjustInterface adjust;
    /**
     * Starts false, so events flow until gdprForgetMe or setEnabled(false) runs; only
     * setEnabled(true) clears it.
     */
    private boolean disabled;

    public AdjustHelper(AdjustInterface adjust) {
        this.adjust = adjust;
    }

    public void initialize(Context context, boolean debug, String appToken) {
        AdjustAndroid.initialize(context, debug, appToken);
    }

    public void onResume() {
        AdjustAndroid.onResume();
    }

    public void onPause() {
        AdjustAndroid.onPause();
    }

    public void firstGameEnd(String advertisingId) {
        if (disabled) {
            return;
        }
        adjust.sendEvent(advertisingId, AdjustInterface.EventType.FIRST_GAME_END, TOKEN_FIST_GAME_END);
    }
    public void sendLevelThreeReachedEvent(long levelThreeReachedEventCount) {
        if (disabled) {
            return;
        }
        // The level-three count is passed as text in the first argument slot, where the other
        // events pass an id.
        adjust.sendEvent(String.valueOf(levelThreeReachedEventCount), AdjustInterface.EventType.GENERIC, TOKEN_LEVEL_3);
    }

    public void sendPurchaseEvent(PurchaseVerificationEvent purchaseVerificationEvent) {
        if (disabled) {
            return;
        }
        // Only successful or previously verified purchases are reported; a failed verification
        // sends nothing.
        if (purchaseVerificationEvent.isSuccessOrAlreadyVerified()) {
            PurchaseBundle purchaseBundle = purchaseVerificationEvent.getPurchaseSuccessEvent().getPurchaseBundle();
            String adjustId = PaymentUtil.readUidFromPurchaseBundle(purchaseBundle);
            // Price defaults to 0 and stays 0 if the bundle's price text cannot be parsed, for
            // example a non-numeric value, so the purchase event is still sent.
            double price = 0d;
            try {
                price = Double.parseDouble(PaymentUtil.readPriceFromPurchaseBundle(purchaseBundle));
            } catch (Exception e) {

            }
            String currency = PaymentUtil.readCurrencyFromPurchaseBundle(purchaseBundle);
            // Both the first-purchase and the regular purchase tokens are handed over, and the
            // interface chooses between them.
            adjust.sendPurchaseEvent(adjustId, TOKEN_FIRST_PURCHASE, TOKEN_PURCHASE, price, currency);
        }
    }

    public void sendFacebookLoginEvent(String adjustId) {
        if (disabled) {
            return;
        }
        adjust.sendEvent(adjustId, AdjustInterface.EventType.GENERIC, TOKEN_FACEBOOK);
    }

    public void sendGuestLoginEvent(String adjustId) {
        if (disabled) {
            return;
        }
        adjust.sendEvent(adjustId, AdjustInterface.EventType.GENERIC, TOKEN_GUEST);
    }

    public void sendPostInstallEvent() {
        if (disabled) {
            return;
        }
        adjust.sendEvent("", AdjustInterface.EventType.GENERIC, TOKEN_POST_INSTALL);
    }

    public void initAdjustCallbackParameters() {
        if (disabled) {
            return;
        }

        // Null id and push data set only the base callback parameters;
        // extendAdjustCallbackParameters supplies real values later.
        adjust.addAdjustCallbackParameters(null, null);
    }

    public void extendAdjustCallbackParameters(String adjustId, String pushNotifData) {
        if (disabled) {
            return;
        }
        adjust.addAdjustCallbackParameters(adjustId, pushNotifData);
    }

    public String getAdjustId() {
        return adjust.getAdjustId();
    }

    /**
     * Forwards the forget request, then blocks all later events; only setEnabled(true) lets them
     * through again.
     */
    public void gdprForgetMe() {
        adjust.gdprForgetMe();
        disabled = true;
    }

    public void setEnabled(boolean enabled) {
        adjust.setEnabled(enabled);
        disabled = !enabled;
    }

}
