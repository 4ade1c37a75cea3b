package net.renroria.mobile.android.inappbilling;

/**
 * Used in CRM flows after initializePurchaseService()
 */
public interface InAppBillingListener {
    void onSuccess(CrmDataBundleContainer crmDataBundleContainer);
    /**
     * Receives only a message string, not the underlying Throwable.
     */
    void onFailure(String message);
}
