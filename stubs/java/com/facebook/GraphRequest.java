/*
 * Stand-in for the Facebook SDK's GraphRequest (com.facebook:facebook-core): answers Graph
 * requests from the data of the one local user that LoginManager signs in. The user's profile
 * comes with the fields asked for (email only with the email permission); the friends, scores and
 * achievements edges are empty, as that user has no friends playing yet.
 */
package com.facebook;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    /** The id of the local user. */
    public static final String LOCAL_USER_ID = "100000000000001";

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public interface GraphJSONArrayCallback {
        void onCompleted(JSONArray objects, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final Bundle parameters = new Bundle();

    public GraphRequest(AccessToken accessToken, String graphPath) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        // The callback is dropped and never runs here, so only executeAndWait's return value
        // carries the answer. The real SDK calls it when the request completes.
        return new GraphRequest(accessToken, "me");
    }

    public static GraphRequest newMyFriendsRequest(AccessToken accessToken, GraphJSONArrayCallback callback) {
        // As in newMeRequest, the callback is dropped and never called.
        return new GraphRequest(accessToken, "me/friends");
    }

    public Bundle getParameters() {
        return parameters;
    }

    public GraphResponse executeAndWait() {
        if (accessToken == null || accessToken.isExpired()) {
            return new GraphResponse(null, new FacebookRequestError(190, "OAuthException", "An active access token must be used"));
        }
        String[] path = graphPath.split("/");
        if (!path[0].equals("me") && !path[0].equals(accessToken.getUserId())) {
            return new GraphResponse(null, new FacebookRequestError(100, "GraphMethodException", "Unsupported get request"));
        }
        try {
            if (path.length == 1) {
                return new GraphResponse(profile(), null);
            }
            if (path.length == 2 && (path[1].equals("friends") || path[1].equals("scores") || path[1].equals("achievements"))) {
                return new GraphResponse(new JSONObject().put("data", new JSONArray()), null);
            }
        } catch (JSONException e) {
            return new GraphResponse(null, new FacebookRequestError(1, "JSONException", e.getMessage()));
        }
        return new GraphResponse(null, new FacebookRequestError(2500, "OAuthException", "Unknown path components: " + graphPath));
    }

    private JSONObject profile() throws JSONException {
        JSONObject user = new JSONObject()
                .put("id", accessToken.getUserId())
                .put("name", "Local Player")
                .put("first_name", "Local")
                .put("last_name", "Player")
                .put("link", "https://www.facebook.com/" + accessToken.getUserId());
        if (accessToken.getPermissions().contains("email")) {
            user.put("email", "local.player@example.com");
        }
        String fields = parameters.getString("fields");
        if (fields == null) {
            fields = "id,name";
        }
        JSONObject answer = new JSONObject();
        for (String field : fields.split(",")) {
            if (user.has(field)) {
                answer.put(field, user.get(field));
            }
        }
        return answer;
    }
}
