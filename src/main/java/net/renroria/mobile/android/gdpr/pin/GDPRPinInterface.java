/*
 * Fetches a player's PIN for the GDPR pages from the given service and reports it, or a failure,
 * through PinCallback.
 */
package net.renroria.mobile.android.gdpr.pin;

public interface GDPRPinInterface {

    void get(String pinServiceUrl, String appId, String zid, String authToken, PinCallback callback);

    void reset();

    interface PinCallback {
        void onPinReceived(String pin);

        void onPinIssue();
    }
}
