/*
 * Verifies a completed purchase by POSTing its details to a server and mapping the reply onto
 * VerificationListener callbacks. verify picks the test or production URL from a flag in the
 * purchase bundle and adds shared parameters. It then asks the subclass hooks getPlatform and
 * addMarketSpecificParameters for the store-specific parts and sends the request through
 * HttpRequestInterface. A non-200 reply or a transport failure goes to onError. A 200 body is
 * parsed into VerificationResponse, whose "status" of "1" or "0" selects success or failure, and
 * any other value selects error.
 */
package net.renroria.mobile.android.inappbilling.verify;

import net.renroria.mobile.android.inappbilling.events.PurchaseSuccessEvent;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.net.HttpRequestInterface;
import net.renroria.mobile.android.net.protocol.HttpPostRequest;
import net.renroria.mobile.android.net.protocol.HttpRequest;

import org.json.JSONObject;

public abstract class AbstractPurchaseVerifier implements PurchaseVerifierInterface {
    /**
     * These values are compared with the "status" string from the server's JSON reply.
     */
    public static final String VERIFICATION_SUCCESS = "1";
    public static final String VERIFICATION_FAILED = "0";
    public static final String VERIFICATION_ERROR = "-1";

    private String productionUrl;
    private String testUrl;
    private final HttpRequestInterface httpRequestInterface;
    private final Logger logger;

    public AbstractPurchaseVerifier(String productionUrl, String testUrl, HttpRequestInterface httpRequestInterface, Logger logger) {
        this.productionUrl = productionUrl;
        this.testUrl = testUrl;
        this.httpRequestInterface = httpRequestInterface;
        this.logger = logger;
    }

    @Override
    public void verify(PurchaseSuccessEvent purchaseSuccessEvent, final VerificationListener listener) {
        String userId = purchaseSuccessEvent.getPurchaseBundle().getBundleData("PB_USER_ID");
        // Only the exact string "1" selects the test URL; null or any other value falls back to
        // production.
        boolean isTestServer = "1".equals(purchaseSuccessEvent.getPurchaseBundle().getBundleData("PB_IS_TEST_SERVER"));
        String url = isTestServer ? testUrl : productionUrl;
        HttpPostRequest.HttpPostRequestBuilder requestBuilder = new HttpPostRequest.HttpPostRequestBuilder(url)
                .addParameter("platform", getPlatform())
                .addParameter("uid", userId)
                .addParameter("payment_key", purchaseSuccessEvent.getSignature())
                .addParameter("retry", purchaseSuccessEvent.getPurchaseBundle().isRetryPurchase() ? "1" : "0");

        // The hook runs after the shared parameters are added and before build, so its parameters
        // go into the same request.
        addMarketSpecificParameters(requestBuilder, purchaseSuccessEvent);

        requestBuilder.enableLogging().enablePurchaseSessionLogging();
        final HttpPostRequest postRequest = requestBuilder.build();

        logger.d(postRequest.getUrl() + " parameters : " + postRequest.getContent().toString());
        httpRequestInterface.post(postRequest, new HttpRequestInterface.HttpRequestListener() {
            @Override
            public void onHttpResponse(HttpRequest httpRequest, int statusCode, String s) {
                // Any code other than 200 counts as an error, including other 2xx codes. For
                // example, 204 leads to onError.
                if (statusCode != 200) {
                    listener.onError(new RuntimeException("Unexpected status code : " + statusCode));
                } else {
                    try {
                        VerificationResponse response = VerificationResponse.create(s);
                        if (response.isSuccess()) {
                            listener.onVerificationSuccess();
                        } else if (response.isFailure()) {
                            listener.onVerificationFailed();
                        } else {
                            // A status that is neither "1" nor "0" reaches this branch, including
                            // the default "-1" left when the body could not be parsed.
                            listener.onError(new RuntimeException());
                        }
                    } catch (Exception e) {
                        logger.e("Verification error : ", e);
                        listener.onError(e);
                    }
                }
            }

            @Override
            public void onHttpFailure(HttpRequest httpRequest, Throwable throwable) {
                // Transport failures are logged and passed on unchanged as the listener's error.
                logger.e("Http request failed for verification.", throwable);
                listener.onError(throwable);
            }
        });
    }

    protected abstract String getPlatform();

    protected abstract void addMarketSpecificParameters(HttpPostRequest.HttpPostRequestBuilder httpPostRequestBuilder, PurchaseSuccessEvent purchaseSuccessEvent);

    private static class VerificationResponse {
        /**
         * The default is VERIFICATION_ERROR, so a body that fails to parse ends up in the error
         * branch of verify.
         */
        public String status = VERIFICATION_ERROR;
        public String message;

        public boolean isSuccess() {
            return VERIFICATION_SUCCESS.equals(status);
        }

        public boolean isFailure() {
            return VERIFICATION_FAILED.equals(status);
        }

        public static VerificationResponse create(String response) {
            VerificationResponse verificationResponse = new VerificationResponse();
            try {
                JSONObject jsonObject = new JSONObject(response);
                // getString throws when "status" is missing. The catch below then keeps the
                // default status, while "message" is read only when present.
                verificationResponse.status = jsonObject.getString("status");
                if(jsonObject.has("message")){
                    verificationResponse.message = jsonObject.getString("message");
                }
            } catch (Exception e) {
                //Just leave it with whatever value it had. And don't log it.
            }

            return verificationResponse;
        }
    }
}
