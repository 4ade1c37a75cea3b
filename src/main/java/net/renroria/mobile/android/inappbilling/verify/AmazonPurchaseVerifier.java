/*
 * Amazon form of the purchase verifier. It tags requests with platform "amazon" and adds the
 * store's user id, while URL choice, shared parameters and reply handling stay in the base class.
 */
package net.renroria.mobile.android.inappbilling.verify;

import net.renroria.mobile.android.inappbilling.events.PurchaseSuccessEvent;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.net.HttpRequestInterface;
import net.renroria.mobile.android.net.protocol.HttpPostRequest;

public class AmazonPurchaseVerifier extends AbstractPurchaseVerifier {

    public AmazonPurchaseVerifier(String productionUrl, String testUrl, HttpRequestInterface httpRequestInterface, Logger logger) {
        super(productionUrl, testUrl, httpRequestInterface, logger);
    }

    @Override
    protected String getPlatform() {
        return "amazon";
    }

    @Override
    protected void addMarketSpecificParameters(HttpPostRequest.HttpPostRequestBuilder httpPostRequestBuilder, PurchaseSuccessEvent purchaseSuccessEvent) {
        // This is sent next to the shared "uid" taken from the purchase bundle, so the server
        // receives both the app user id and the store's own user id.
        httpPostRequestBuilder
                .addParameter("amazon_user_id", purchaseSuccessEvent.getMarketUserId());
    }
}
