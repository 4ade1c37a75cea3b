package net.renroria.mobile.android.inappbilling.crm;

/**
 * Listener for Crm Payment Api Requests
 */
public interface CrmPaymentApiListener {
    /**
     * This method is executed if the request gets a successful response.
     *
     * @param crmPaymentModel
     */
    void onSuccess(CrmPaymentModel crmPaymentModel);

    /**
     * This method is executed when request fails
     *
     * @param throwable
     */
    void onFailure(Throwable throwable);
}
