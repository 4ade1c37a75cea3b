/*
 * Verifies an in-app purchase by posting its data to the purchase verification service and mapping
 * the reply onto the caller's VerificationListener. verify builds the POST request from the
 * purchase bundle and signature, lets addMarketSpecificParameters add store-specific fields, and
 * sends it asynchronously. The response handler then chooses success, failure or error, using
 * VerificationResponse to turn the JSON body into a status string compared against the
 * VERIFICATION_ constants.
 */
package net.renroria.Brilaro.util;

import net.renroria.Brilaro.ConnectionManager;
import net.renroria.mobile.android.inappbilling.events.PurchaseSuccessEvent;
import net.renroria.mobile.android.inappbilling.verify.PurchaseBundle;
import net.renroria.mobile.android.inappbilling.verify.PurchaseVerifierInterface;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.net.HttpRequestInterface;
import net.renroria.mobile.android.net.protocol.HttpPostRequest;
import net.renroria.mobile.android.net.protocol.HttpRequest;

import org.json.JSONObject;

public class BrilaroPurchaseVerifier implements PurchaseVerifierInterface {
    /**
     * Status values expected in the JSON "status" field of the reply; any value other than the
     * success or failure value is handled as an error.
     */
    public static final String VERIFICATION_SUCCESS = "1";
    public static final String VERIFICATION_FAILED = "0";
    public static final String VERIFICATION_ERROR = "-1";
    private Logger logger;
    private HttpRequestInterface http;

    public BrilaroPurchaseVerifier(Logger logger, HttpRequestInterface http) {
        this.logger = logger;
        this.http = http;
    }

    /**
     * Hook for subclasses to add per-store fields; this version sends the raw purchase JSON under
     * "json". It runs after the common parameters are added and before the request is built.
     */
    protected void addMarketSpecificParameters(HttpPostRequest.HttpPostRequestBuilder builder, PurchaseSuccessEvent purchaseSuccessEvent) {
        builder.addParameter_2("json", purchaseSuccessEvent.getJson());
    }

    @Override
    public void verify(PurchaseSuccessEvent purchaseSuccessEvent, final VerificationListener verificationListener) {
        PurchaseBundle purchaseBundle = purchaseSuccessEvent.getPurchaseBundle();

        // The user id is read from the bundle key PB_USER_ID and sent as "uid".
        String uid = purchaseBundle.getBundleData("PB_USER_ID");
        HttpPostRequest.HttpPostRequestBuilder builder = new HttpPostRequest.HttpPostRequestBuilder(ConnectionManager.getPurchaseVerificationServiceUrl());
        builder.addParameter_2("platform", "android");
        builder.addParameter_2("uid", uid);
        builder.addParameter_2("payment_key", purchaseSuccessEvent.getSignature());
        // Marks the request as a retry with "1", otherwise "0".
        builder.addParameter_2("retry", purchaseSuccessEvent.getPurchaseBundle().isRetryPurchase() ? "1" : "0");

        addMarketSpecificParameters(builder, purchaseSuccessEvent);

        builder.enableLogging();
        builder.enablePurchaseSessionLogging();

        HttpPostRequest verifyRequest = builder.build();

        logger.d("Purchase verification request : " + verifyRequest.getUrl());

        http.post(verifyRequest, new HttpRequestInterface.HttpRequestListener() {
            @Override
            public void onHttpResponse(HttpRequest request, int statusCode, String body) {
                // Any status other than 200 is an error whatever the body says; the body is still
                // passed on to the listener.
                if (statusCode != 200) {
                    verificationListener.onError(new RuntimeException("Unexpected status code : " + statusCode), body);
                } else {
                    try {
                        // A 200 reply with status "1" maps to success, "0" to failure, and any
                        // other or missing status to onError with a bare RuntimeException.
                        VerificationResponse verificationResponse = VerificationResponse.create(body);

                        if (verificationResponse.isSuccess()) {
                            verificationListener.onVerificationSuccess(body);
                        } else if (verificationResponse.isFailure()) {
                            verificationListener.onVerificationFailed(body);
                        } else {
                            verificationListener.onError(new RuntimeException(), body);
                        }
                    } catch (Exception e) {
                        logger.e("Verification error : ", e);
                        verificationListener.onError(e, body);
                    }
                }
            }

            @Override
            public void onHttpFailure(HttpRequest request, Throwable t) {
                logger.e("Http request failed for verification.", t);
                // A transport failure has no body, so an empty string is passed along with the
                // throwable.
                verificationListener.onError(t, "");
            }
        });
    }

    /**
     * Parsed form of the verifier's reply; status starts at the error value so an unparsable body
     * is treated as an error.
     */
    private static class VerificationResponse {
        public String status = VERIFICATION_ERROR;
        public String message;

        public boolean isSuccess() {
            return VERIFICATION_SUCCESS.equals(status);
        }

        public boolean isFailure() {
            return VERIFICATION_FAILED.equals(status);
        }

        /**
         * Parsing errors are swallowed: malformed JSON or a missing "status" leaves status at
         * "-1", and message stays null unless present. For example, a body of {"status":"0"} makes
         * isFailure() return true.
         */
        public static VerificationResponse create(String body) {
            VerificationResponse res = new VerificationResponse();
            try {
                JSONObject jsonObject = new JSONObject(body);
                res.status = jsonObject.getString("status");
                if (jsonObject.has("message")) {
                    res.message = jsonObject.getString("message");
                }
            } catch (Exception e) { }
            return res;
        }
    }
}
