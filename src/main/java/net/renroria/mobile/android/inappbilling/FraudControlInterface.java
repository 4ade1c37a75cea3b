/*
 * Declares a fraud check for a purchase, a key update, and a listener with allowed, forbidden and
 * failure outcomes.
 */
package net.renroria.mobile.android.inappbilling;

public interface FraudControlInterface {

    public static final String SUCCESS = "1";

    void updateKey(String tcNumber);
    void checkForFraud(String purchaseToken, String productId, FraudControlListener fraudControlListener);

    interface FraudControlListener {
        void onPurchaseAllowed();
        void onPurchaseForbidden();
        void onFailure();
    }
}
