/*
 * Implements GuestLoginBackend over HttpRequestInterface. fetchUsers sends a GET and turns the
 * JSON body into GuestUser objects. saveGooglePlayerId sends a POST and judges the answer through
 * NewDeviceIdResponse. Both methods return at once, and every response or failure ends in exactly
 * one callback call.
 */
package net.renroria.Brilaro.auth;

import net.renroria.Brilaro.ConnectionManager;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.net.HttpRequestInterface;
import net.renroria.mobile.android.net.protocol.HttpGetRequest;
import net.renroria.mobile.android.net.protocol.HttpPostRequest;
import net.renroria.mobile.android.net.protocol.HttpRequest;
import net.renroria.mobile.android.phplogin.response.NewDeviceIdResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the guest users of a player as {"users":[{"uid":...}, ...]} and saves a player's device id
 * with a POST answered by {"success":true|false}. Callbacks run on an executor thread.
 */
public class GuestLoginBackendImpl implements GuestLoginBackend {

    private final HttpRequestInterface http;
    private final Logger log;

    public GuestLoginBackendImpl(HttpRequestInterface http, Logger log) {
        this.http = http;
        this.log = log;
    }

    @Override
    public void fetchUsers(String googlePlayerId, final FetchUserCallback callback) {
        // The player id goes as the player_id parameter of the guest users URL from
        // ConnectionManager.
        HttpGetRequest.HttpGetRequestBuilder builder = new HttpGetRequest.HttpGetRequestBuilder(ConnectionManager.getGuestUsersUrl());
        builder.addParameter("player_id", googlePlayerId);
        http.get(builder.build(), new HttpRequestInterface.HttpRequestListener() {
            @Override
            public void onHttpResponse(HttpRequest httpRequest, int httpStatus, String rawHttpResponse) {
                // Any status other than 200 is an error and the body is not read, so a 201
                // carrying users still fails.
                if (httpStatus != 200) {
                    callback.onError("Unexpected status code : " + httpStatus);
                    return;
                }
                List<GuestUser> guestUsers = new ArrayList<GuestUser>();
                try {
                    // A body that is not JSON or lacks the users array throws JSONException,
                    // caught below.
                    JSONArray users = new JSONObject(rawHttpResponse).getJSONArray("users");
                    for (int i = 0; i < users.length(); i++) {
                        final JSONObject user = users.getJSONObject(i);
                        // getString throws when uid is missing, so one bad entry fails the whole
                        // response.
                        final String uid = user.getString("uid");
                        guestUsers.add(new GuestUser() {
                            @Override
                            public String getUid() {
                                return uid;
                            }

                            @Override
                            public String toJsonString() {
                                // Gives the entry exactly as received, fields other than uid
                                // included.
                                return user.toString();
                            }
                        });
                    }
                } catch (Exception e) {
                    // Users parsed before the failure are dropped, so onSuccess never sees a
                    // partial list.
                    callback.onError("Unreadable guest users : " + e.getMessage());
                    return;
                }
                // An empty users array reaches here and succeeds with an empty list.
                callback.onSuccess(guestUsers);
            }

            @Override
            public void onHttpFailure(HttpRequest httpRequest, Throwable exception) {
                // String.valueOf turns a null exception message into the text null instead of
                // passing null on.
                callback.onError(String.valueOf(exception.getMessage()));
            }
        });
    }

    @Override
    public void saveGooglePlayerId(String deviceId, String googlePlayerId, final SaveCallback callback) {
        HttpPostRequest.HttpPostRequestBuilder builder = new HttpPostRequest.HttpPostRequestBuilder(ConnectionManager.getSaveGuestDeviceIdUrl());
        builder.addParameter_2("device_id", deviceId);
        builder.addParameter_2("player_id", googlePlayerId);
        http.post(builder.build(), new HttpRequestInterface.HttpRequestListener() {
            @Override
            public void onHttpResponse(HttpRequest httpRequest, int httpStatus, String rawHttpResponse) {
                // A non-200 status becomes a failure response built from the status alone. Both
                // outcomes then share the isSuccess check below, and the body of a failed status
                // is not parsed.
                NewDeviceIdResponse response = httpStatus == 200 ? NewDeviceIdResponse.build(rawHttpResponse)
                        : NewDeviceIdResponse.buildHttpFailureResponse(httpStatus);
                if (response.isSuccess()) {
                    callback.onSuccess();
                } else {
                    // Logs the raw body, which for a non-200 status is otherwise never looked at.
                    log.d("Device id not saved : " + rawHttpResponse);
                    // The message joins the response's error code and description with a space
                    // after the prefix.
                    callback.onError("Device id not saved : " + response.getErrorCode() + " " + response.getErrorDescription());
                }
            }

            @Override
            public void onHttpFailure(HttpRequest httpRequest, Throwable exception) {
                callback.onError(String.valueOf(exception.getMessage()));
            }
        });
    }
}
