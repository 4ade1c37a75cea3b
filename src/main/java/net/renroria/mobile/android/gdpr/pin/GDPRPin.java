/*
 * Delivers a privacy PIN through a callback and asks the server only while none is kept. The first
 * successful answer is stored in a volatile field, and every later get hands it back at once, with
 * no request, until reset clears it.
 */
package net.renroria.mobile.android.gdpr.pin;

import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.net.HttpRequestInterface;
import net.renroria.mobile.android.net.protocol.HttpPostRequest;
import net.renroria.mobile.android.net.protocol.HttpRequest;

import org.json.JSONObject;

/**
 * Fetches the player's privacy PIN from the PIN service (POST of app_id and zid, with the player's
 * token in the Authorization header; the answer is {"pin": ...}) and keeps it until reset.
 */
public class GDPRPin implements GDPRPinInterface {

    private final HttpRequestInterface http;
    private final Logger log;
    private volatile String pin;

    public GDPRPin(HttpRequestInterface http, Logger log) {
        this.http = http;
        this.log = log;
    }

    @Override
    public void get(String pinServiceUrl, String appId, String zid, String authToken, final PinCallback callback) {
        // The field is read into a local once, so the check and the callback see the same value
        // even if reset runs on another thread. The kept PIN is returned whatever url, ids or
        // token are passed.
        final String cachedPin = pin;
        if (cachedPin != null) {
            callback.onPinReceived(cachedPin);
            return;
        }
        HttpRequest request = new HttpPostRequest.HttpPostRequestBuilder(pinServiceUrl)
                .addParameter_2("app_id", appId)
                .addParameter_2("zid", zid)
                .addHeaderBase("Authorization", "token " + authToken)
                .ignoreMandatoryParameters()
                .ignoreMandatoryHeaders()
                .build();
        http.send(request, new HttpRequestInterface.HttpRequestListener() {
            @Override
            public void onHttpResponse(HttpRequest httpRequest, int httpStatus, String rawHttpResponse) {
                // Stays null for a non-200 status or a body without a pin, and both lead to
                // onPinIssue.
                String received = null;
                if (httpStatus == 200) {
                    try {
                        received = new JSONObject(rawHttpResponse).getString("pin");
                    } catch (Exception e) {
                        log.e("GDPR PIN parse error", e);
                    }
                }
                // A failed attempt leaves pin unset, so the next get sends the request again.
                if (received == null) {
                    log.d("GDPR PIN not received, status : " + httpStatus);
                    callback.onPinIssue();
                } else {
                    // Stored before the callback so a get made from inside onPinReceived already
                    // finds it.
                    pin = received;
                    callback.onPinReceived(received);
                }
            }

            @Override
            public void onHttpFailure(HttpRequest httpRequest, Throwable exception) {
                log.e("GDPR PIN request failed", exception);
                callback.onPinIssue();
            }
        });
    }

    @Override
    public void reset() {
        pin = null;
    }
}
