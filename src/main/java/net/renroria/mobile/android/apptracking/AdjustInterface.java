/*
 * Contract for Adjust tracking, implemented by AdjustAndroid: session callback parameters, event
 * and purchase sending, the Adjust id, enabling, and data erasure.
 */
package net.renroria.mobile.android.apptracking;

public interface AdjustInterface {

    public enum EventType {
        GENERIC, FIRST_GAME_END
    }

    void addAdjustCallbackParameters(String userId, String zid);

    String getAdjustId();
    
    void gdprForgetMe();

    void setEnabled(boolean enabled);

    boolean sendEvent(String userId, EventType eventType, String eventToken);

    void sendPurchaseEvent(String userId, String firstPurchaseApiKey, String purchaseApiKey, double purchaseValue, String currencyCode);
}
