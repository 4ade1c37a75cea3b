/*
 * Runs the guest and Facebook HTTP logins and reports their outcome to native code. Each flow
 * builds its request on the UI thread, adding the shared parameters from
 * prepareHttpLoginRequestCommonPart to its own. The response listener parses the reply, stores the
 * result in the static gdprModel and notifies GDPRManager. On success it installs the web token
 * header, then posts a runnable through JNIHandler that creates user info, starts CCPA and either
 * takes the GDPR-blocked path or calls the native success method. Every failure also reaches
 * native code through a runnable posted to JNIHandler.
 */
package net.renroria.Brilaro;

import net.renroria.Brilaro.model.GDPRModel;
import net.renroria.mobile.android.net.HttpRequestInterface;
import net.renroria.mobile.android.net.protocol.HttpPostRequest;
import net.renroria.mobile.android.net.protocol.HttpRequest;
import net.renroria.mobile.android.net.protocol.ProtocolUtil;
import net.renroria.mobile.android.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class BrilaroPlusAuthorization {
    /**
     * Replaced by every 200 response that parses as JSON, even one whose status is false. The
     * posted success runnables read the static field rather than a local copy.
     */
    public static GDPRModel gdprModel;

    /**
     * The player id comes from the g_uid parameter. When it is absent, the default of 0 is sent as
     * the string "0".
     */
    public static void startGuestHttpLogin(final String hash) {
        final BrilaroActivity brilaroActivity = BrilaroActivity.getInstance();
        brilaroActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final String deviceId = brilaroActivity.deviceIdProvider.getDeviceId().getDeviceId();
                brilaroActivity.log.d("sending guest http login request");
                final String userId = "" + BrilaroActivity.GetLongParam("g_uid", 0);

                HttpPostRequest.HttpPostRequestBuilder builder = prepareHttpLoginRequestCommonPart(deviceId, hash);
                builder.addParameter_2("device_id", deviceId);
                builder.addParameter_2("uid", userId);
                builder.addParameter_2("login_type", "guest");
                HttpPostRequest httpPostRequest = builder.build();

                brilaroActivity.http.post(httpPostRequest, new HttpRequestInterface.HttpRequestListener() {
                    // This fallback text reaches the native side only on network failure, on a
                    // status other than 200, or when parsing fails before the server message is read.
                    String message = "Sunucu ile bağlantınızda problem oluştu, daha sonra tekrar deneyiniz.";
                    // Stays false unless a 200 response is parsed, so every failure before that
                    // point reports no data-request link.
                    boolean showDataRequest = false;

                    @Override
                    public void onHttpResponse(HttpRequest httpRequest, int statusCode, String response) {
                        brilaroActivity.log.d("guestHttpLoginSuccess : " + statusCode);
                        if (statusCode == 200) {
                            try {
                                final JSONObject responseJson = new JSONObject(response);
                                boolean status = JsonUtil.getBoolean(responseJson, "status", false);
                                // Read before the status check so that a rejected login passes the
                                // server's text to native code. When the key is missing, the
                                // message becomes an empty string instead of the fallback.
                                this.message = JsonUtil.getString(responseJson, "message", "");
                                this.showDataRequest = JsonUtil.getBoolean(responseJson, "show_data_request_url", false);
                                // The model is built and GDPRManager is notified before status is
                                // checked, so both happen for rejected logins as well.
                                BrilaroPlusAuthorization.gdprModel = GDPRModel.buildFromJson(responseJson);
                                GDPRManager.authenticated(gdprModel.gdprData);

                                if (!status) {
                                    onGuestHttpLoginFailed(showDataRequest, message);
                                } else {

                                    // The token header is added before the runnable is posted, so
                                    // it is in place by the time the native success callback runs.
                                    BrilaroPlusAuthorization.addMandatoryHeadersForHttpCalls(responseJson);
                                    JNIHandler.postRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Must run before the Adjust event, which reads the
                                            // userId from the user info created here.
                                            brilaroActivity.createUserInfo(responseJson);
                                            brilaroActivity.getCrashlytics().setUserIdentifier(BrilaroPlusAuthorization.gdprModel.gdprData.meldelixId);
                                            CCPAManager.startProcess(gdprModel, userId);

                                            // A blocked player gets the native gdprBlocked
                                            // callback and the popup instead of the success
                                            // callback, and no Adjust login event is sent.
                                            if (gdprModel.isPlayerBlocked()) {
                                                onGdprBlocked();
                                                showRequiredGDPRPopup(gdprModel);
                                            } else {
                                                // The raw response text is passed on unchanged.
                                                // shouldBlockAtInit is queried only after
                                                // startProcess has received the model.
                                                JNILib.guestHttpLoginSuccess(response, gdprModel.enabled, CCPAManager.shouldBlockAtInit());
                                                brilaroActivity.getAdjustHelper().sendGuestLoginEvent(brilaroActivity.getUserInfo().userId);
                                            }
                                        }
                                    });
                                }
                            } catch (JSONException e) {
                                // If the JSON itself fails to parse, message still holds the
                                // fallback text. If the failure comes after the message was read,
                                // the server's text is passed instead.
                                onGuestHttpLoginFailed(showDataRequest, message);
                            }
                        } else {
                            // Any status other than 200 reports the fallback message with no
                            // data-request link.
                            onGuestHttpLoginFailed(showDataRequest, message);
                        }
                    }

                    @Override
                    public void onHttpFailure(HttpRequest httpRequest, Throwable error) {
                        brilaroActivity.log.e("guest failed!", error);
                        onGuestHttpLoginFailed(showDataRequest, message);
                    }
                });
            }
        });
    }

    /**
     * Failures go through JNIHandler, like success, so both callbacks reach native code by the
     * same route.
     */
    private static void onGuestHttpLoginFailed(final boolean showDataRequest, final String message) {
        JNIHandler.postRunnable(new Runnable() {
            @Override
            public void run() {
                JNILib.guestHttpLoginFailed(showDataRequest, message);
            }
        });
    }

    /**
     * Differs from the guest flow in four ways: the device id comes from androidUUid, the uid
     * comes from f_uid, the current Facebook access token is added, and login_type is facebook.
     */
    public static void startFacebookHttpLogin(final String hash) {
        final BrilaroActivity brilaroActivity = BrilaroActivity.getInstance();
        brilaroActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {


                final String deviceId = brilaroActivity.androidUUid.getDeviceIdentifier();
                brilaroActivity.log.d("sending facebook http login request");
                final String accessToken = FacebookAPI.getInstance().getAccessToken();
                final String userId = "" + BrilaroActivity.GetLongParam("f_uid", 0);

                HttpPostRequest.HttpPostRequestBuilder builder = prepareHttpLoginRequestCommonPart(deviceId, hash);
                builder.addParameter_2("device_id", deviceId);
                builder.addParameter_2("uid", userId);
                builder.addParameter_2("access_token", accessToken);
                builder.addParameter_2("login_type", "facebook");
                HttpPostRequest httpPostRequest = builder.build();

                brilaroActivity.http.post(httpPostRequest, new HttpRequestInterface.HttpRequestListener() {
                    String message = "Sunucu ile bağlantınızda problem oluştu, daha sonra tekrar deneyiniz.";
                    boolean showDataRequest = false;

                    @Override
                    public void onHttpResponse(HttpRequest httpRequest, int statusCode, String response) {
                        brilaroActivity.log.d("facebookHttpLoginSuccess : " + statusCode);
                        if (statusCode == 200) {
                            try {
                                final JSONObject responseJson = new JSONObject(response);
                                boolean status = JsonUtil.getBoolean(responseJson, "status", false);
                                this.message = JsonUtil.getString(responseJson, "message", "");
                                this.showDataRequest = JsonUtil.getBoolean(responseJson, "show_data_request_url", false);
                                BrilaroPlusAuthorization.gdprModel = GDPRModel.buildFromJson(responseJson);
                                GDPRManager.authenticated(gdprModel.gdprData);
                                if (!status) {
                                    onFacebookHttpLoginFailed(showDataRequest, message);
                                } else {
                                    BrilaroPlusAuthorization.addMandatoryHeadersForHttpCalls(responseJson);
                                    JNIHandler.postRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            brilaroActivity.createUserInfo(responseJson);
                                            brilaroActivity.getCrashlytics().setUserIdentifier(BrilaroPlusAuthorization.gdprModel.gdprData.meldelixId);
                                            CCPAManager.startProcess(gdprModel, userId);

                                            // Besides the guest flow's blocked handling, this path
                                            // also logs the player out of Facebook. It then
                                            // returns before the success callback and the Adjust
                                            // event.
                                            if (gdprModel.isPlayerBlocked()) {
                                                brilaroActivity.log.d("onGdprBlocked");
                                                onGdprBlocked();
                                                showRequiredGDPRPopup(gdprModel);
                                                FacebookAPI.getInstance().logoutForGDPR();
                                                return;
                                            }
                                            JNILib.facebookHttpLoginSuccess(response, gdprModel.enabled, CCPAManager.shouldBlockAtInit());
                                            brilaroActivity.getAdjustHelper().sendFacebookLoginEvent(brilaroActivity.getUserInfo().userId);

                                        }
                                    });

                                }
                            } catch (JSONException e) {
                                onFacebookHttpLoginFailed(showDataRequest, message);
                            }

                        } else {
                            onFacebookHttpLoginFailed(showDataRequest, message);
                        }
                    }

                    @Override
                    public void onHttpFailure(HttpRequest httpRequest, Throwable error) {
                        brilaroActivity.log.e("facebook http login failed!", error);
                        onFacebookHttpLoginFailed(showDataRequest, message);
                    }
                });
            }
        });

    }

    private static void onFacebookHttpLoginFailed(final boolean showDataRequest, final String message) {
        JNIHandler.postRunnable(new Runnable() {
            @Override
            public void run() {
                JNILib.facebookHttpLoginFailed(showDataRequest, message);
            }
        });
    }

    /**
     * Adds the parameters both login types share. The hash parameter is the MD5 of the device id
     * followed by the caller's hash; a device id "abc" and a hash "xyz" give md5("abcxyz"). The
     * same device id is also sent on its own as device_id by both callers.
     */
    private static HttpPostRequest.HttpPostRequestBuilder prepareHttpLoginRequestCommonPart(String deviceId, String hash) {
        String playerId = BrilaroActivity.getInstance().oneSignalHelper.getPlayerId();
        BrilaroActivity.getInstance().log.d("oneSignal playerId : " + playerId);
        HttpPostRequest.HttpPostRequestBuilder builder = new HttpPostRequest.HttpPostRequestBuilder(BrilaroPlusAuthorization.getHttpLoginUrl());
        builder.addParameter_2("device_type", "android");
        // The GCM registration id is sent as device_token, and the OneSignal player id is added
        // separately below.
        builder.addParameter_2("device_token", JNIView.getGcmRegistrationId());
        builder.addParameter_2("version", "" + BrilaroActivity.getInstance().buildInterface.getAppVersionCode());
        builder.addParameter_2("hash", ProtocolUtil.md5(deviceId + hash));
        builder.addParameter_2("onesignal_player_id", playerId);
        return builder;
    }

    private static String getHttpLoginUrl() {
        return ConnectionManager.getHttpLoginUrl();
    }

    private static void addMandatoryHeadersForHttpCalls(JSONObject responseJson) {
        // Add the web token to the mandatory headers, or report its absence
        String token = JsonUtil.getString(responseJson, "web_token", "");
        // An empty or missing web_token adds no header and logs the whole response to Crashlytics.
        // The login carries on either way.
        if (!token.isEmpty()) {
            BrilaroActivity.getInstance().http.addMandatoryHeader("token", token);
        } else {
            BrilaroActivity.getInstance().getCrashlytics().logException(new Exception("NoWebToken: " + responseJson.toString()));
        }
    }

    /**
     * Posted separately from the popup, so the native callback runs later on the JNIHandler side,
     * while the popup logic runs immediately.
     */
    private static void onGdprBlocked() {
        JNIHandler.postRunnable(new Runnable() {
            @Override
            public void run() {
                JNILib.gdprBlocked();
            }
        });
    }

    /**
     * Suspension wins over pending deletion. If neither applies, no popup is shown. A player to be
     * deleted is also forgotten by Adjust, which then tracks nothing more.
     */
    private static void showRequiredGDPRPopup(GDPRModel model) {
        if (model.isPlayerSuspended()) {
            GDPRManager.suspended();
        } else if (model.isPlayerToBeDeleted()) {
            GDPRManager.toBeDeleted();
            BrilaroActivity.getInstance().getAdjustHelper().gdprForgetMe();
        }
    }
}
