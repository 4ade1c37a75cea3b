/*
 * Forwards analytics sessions and custom events to the Kontagent SDK, adding shared context to
 * each event. startSession creates a random session id, picks test or production mode, fires
 * userInit on first run and requests the advertising id, whose listener stores it and sends device
 * information. Every sendEvent variant ends in sendEventWithData, which maps the non-null string
 * fields, merges common values into the JSON data and queues the SDK call on the task executor.
 * Values from setUserId and the ad id listener feed later events, so events sent before they are
 * set cannot include them.
 */
package net.renroria.mobile.android.apptracking;

import android.content.Context;

import com.kontagent.Kontagent;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.inject.Inject;

import net.renroria.mobile.android.buildinfo.ApplicationBuildInterface;
import net.renroria.mobile.android.common.util.TaskExecutorInterface;
import net.renroria.mobile.android.common.util.Utils;
import net.renroria.mobile.android.common.uuid.UUIdInterface;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.util.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class KontagentAndroid implements KontagentInterface {

    public static final String SESSION_ID = "sessionId";
    public static final String APP_VERSION_KEY = "app_version";
    public static final String USER_ID_KEY = "user_id";
    public static final String DATA_KEY = "data";
    public static final String GOOGLE_AD_ID_KEY = "gps_adid";
    public static final String DEVICE_ID_KEY = "device_id";

    private TaskExecutorInterface taskExecutor;
    private Logger logger;
    private ApplicationBuildInterface buildInterface;
    private UUIdInterface uuIdInterface;
    /**
     * Regenerated as a random UUID on every startSession and null before the first one; added to
     * each event's data under SESSION_ID.
     */
    private String sessionId;
    private String userId;
    /**
     * Written by the advertising-id listener and cleared on its error path; read by
     * addCommonParameters for each later event.
     */
    private String googleAdId;

    @Inject
    public KontagentAndroid(final TaskExecutorInterface taskExecutor,
                            final Logger logger,
                            final ApplicationBuildInterface buildInterface,
                            final UUIdInterface uuIdInterface) {
        this.taskExecutor = taskExecutor;
        this.logger = logger;
        this.buildInterface = buildInterface;
        this.uuIdInterface = uuIdInterface;
    }

    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void startSession(final Object activity, final String apiKey, MODE mode) {
        sessionId = UUID.randomUUID().toString();
        String modeString;
        if (mode == MODE.TEST) {
            modeString = "test";
            Kontagent.enableDebug();
        }
        else {
            modeString = "production";
            Kontagent.disableDebug();
        }
        Kontagent.startSession(apiKey, (Context) activity, modeString);
        // On first run a userInit event is sent, with the same text as name and st1 and no other
        // fields.
        if (Kontagent.isFirstRun()) {
            sendEvent("userInit", "userInit", null, null, null, null);
        }
        // The device id is read once here and captured by the listener. Both listener paths send
        // device information, the error path without an ad id.
        final String deviceId = uuIdInterface.getDeviceIdentifier();
        buildInterface.getGoogleAdvertisingId(new ApplicationBuildInterface.GoogleAdvertisingIdListener() {
            @Override
            public void onAdvertisingIdReceived(String googleAdId) {
                KontagentAndroid.this.googleAdId = googleAdId;
                sendDeviceInformation(buildInterface.getAppVersion(), googleAdId, deviceId);
            }

            @Override
            public void onError(String errorMessage) {
                // Here googleAdId is the outer field, since this method has no parameter of that
                // name, so the stored id is cleared.
                googleAdId = null;
                sendDeviceInformation(buildInterface.getAppVersion(), null, deviceId);
            }
        });
    }

    /**
     * Builds the device information map: v_maj only for a non-empty app version, and a data entry
     * holding JSON with device_id plus gps_adid when non-empty. If building that JSON throws, the
     * error is logged and the map is sent without data.
     */
    private void sendDeviceInformation(final String appVersion, final String googleAdId, final String deviceId) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isNullOrEmpty(appVersion)) {
            params.put("v_maj", appVersion);
        }
        try {
            JSONObject dataJson = new JSONObject();
            if (!TextUtils.isNullOrEmpty(googleAdId)) {
                dataJson.put(GOOGLE_AD_ID_KEY, googleAdId);
            }
            dataJson.put(DEVICE_ID_KEY, deviceId);
            params.put(DATA_KEY, dataJson.toString());
        }
        catch (Exception e) {
            logger.e("Failed to initialize data json.", e);
        }
        Kontagent.sendDeviceInformation(params);
    }

    @Override
    public void stopSession() {
        Kontagent.stopSession();
    }

    @Override
    public void sendEvent(KontagentEventParameters parameters) {
        sendEventWithData(parameters.n, parameters.st1, parameters.st2, parameters.st3, parameters.l, parameters.v, parameters.data);
    }

    @Override
    public void sendEvent(String n, String st1, String st2, String st3, String l, String v) {
        sendEventWithData(n, st1, st2, st3, l, v, null);
    }

    @Override
    public void sendEventWithData(String n, String st1, String st2, String st3, String l, String v, JSONObject data) {
        // data may be the caller's own object; addCommonParameters adds missing keys to it in
        // place and keeps keys the caller already set. For example, data {"user_id":"x"} keeps x
        // even after setUserId("y").
        final Map<String, String> parameterMap = createParameterMap(st1, st2, st3, l, v);
        data = addCommonParameters(data);
        parameterMap.put(DATA_KEY, data.toString());
        sendEventFailSafe(n, parameterMap);
    }

    /**
     * Logs the map, then hands the SDK call to the task executor. Only exceptions thrown while
     * submitting are caught and logged as warnings, so a failed submit does not reach the caller.
     */
    private void sendEventFailSafe(final String name, final Map<String, String> parameterMap) {
        logger.d("Sending Kontagent Event for \"" + name + "\". Params: " + Utils.stringMapToString(parameterMap));
        try {
            taskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    Kontagent.customEvent(name, parameterMap);
                }
            });
        }
        catch (Exception ex) {
            logger.w("Kontagent exception caught while sending event \" " + name + " \". Exception message: " + ex.getMessage());
        }
    }

    /**
     * Null arguments are left out of the map rather than stored, so only supplied fields reach the
     * SDK.
     */
    private Map<String, String> createParameterMap(String st1, String st2, String st3, String l, String v) {
        HashMap<String, String> parameterMap = new HashMap<>();
        parameterMap.clear();
        if (st1 != null) {
            parameterMap.put("st1", st1);
        }
        if (st2 != null) {
            parameterMap.put("st2", st2);
        }
        if (st3 != null) {
            parameterMap.put("st3", st3);
        }
        if (l != null) {
            parameterMap.put("l", l);
        }
        if (v != null) {
            parameterMap.put("v", v);
        }
        return parameterMap;
    }

    /**
     * A null data gets a fresh object. Each common key is written only if absent, never
     * overwriting an existing one. Any exception is logged and the partly filled object is still
     * returned.
     */
    private JSONObject addCommonParameters(JSONObject data) {
        try {
            if(data == null) {
                data = new JSONObject();
            }
            putIfAbsent(data, SESSION_ID, getSessionId());
            putIfAbsent(data, APP_VERSION_KEY, buildInterface.getAppVersion());
            putIfAbsent(data, USER_ID_KEY, userId);
            putIfAbsent(data, GOOGLE_AD_ID_KEY, googleAdId);
            putIfAbsent(data, DEVICE_ID_KEY, uuIdInterface.getDeviceIdentifier());
        }
        catch (Exception e) {
            logger.e("Could not add sessionId to data: " + data);
        }
        return data;
    }

    private void putIfAbsent(final JSONObject json, final String key, final String value) throws JSONException {
        if (json == null) {
            return;
        }
        if (!json.has(key)) {
            json.put(key, value);
        }
    }


    @Override
    public void trackRevenue(int cents) {
        Kontagent.revenueTracking(cents, null);
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public boolean isFirstRun() {
        return Kontagent.isFirstRun();
    }

    @Override
    public String getSenderId() {
        return Kontagent.getSenderId();
    }
}
