/*
 * Fetches the user's friends from the Graph API in a blocking call and turns the returned data
 * array into FacebookUser objects marked as installed. getInstalledFriends builds the request and
 * waits for it. It then wraps one of three things in an InstalledFriendsResponse: the Graph error,
 * a parsing exception, or the parsed list.
 */
package net.renroria.mobile.android.facebook.provider;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import java.util.ArrayList;
import java.util.List;

import net.renroria.mobile.android.facebook.model.FacebookUser;
import net.renroria.mobile.android.facebook.provider.response.InstalledFriendsResponse;
import net.renroria.mobile.android.log.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AndroidFacebookFriendDataProvider implements FacebookFriendDataProviderInterface {
    private final Logger log;

    public AndroidFacebookFriendDataProvider(Logger logger) {
        this.log = logger;
    }

    @Override
    public InstalledFriendsResponse getInstalledFriends(AccessToken accessToken) {
        final GraphRequest request = prepareFriendsRequest(accessToken);
        // executeAndWait blocks the calling thread until the network call ends, so this must not
        // run on Android's main thread.
        final GraphResponse response = request.executeAndWait();

        // A Graph error returns early, and the JSON is read only when there is none.
        if (response.getError() != null) {
            return InstalledFriendsResponse.fail(response.getError());
        }

        // Any exception from reading the body becomes a failed response instead of propagating,
        // including a null JSON object or a missing data key.
        try {
            log.d("Friend request json object " + response.getJSONObject().getJSONArray("data"));

            return InstalledFriendsResponse.success(createInstalledFriendListFromJson(response.getJSONObject().getJSONArray("data")));
        } catch (Exception e) {
            log.e("Friend request parsing error  ", e);

            return InstalledFriendsResponse.fail(e);
        }

    }

    private GraphRequest prepareFriendsRequest(AccessToken accessToken) {
        final GraphRequest request = GraphRequest.newMyFriendsRequest(accessToken, null);
        request.getParameters().putString("fields", "id,name,first_name,middle_name,last_name,link,email");
        // Only this one response is read, so at most this many friends come back.
        request.getParameters().putString("limit", String.valueOf(5000));

        return request;

    }

    /**
     * Each element becomes one FacebookUser with installed set to true. An empty array gives an
     * empty list, and an element that is not an object throws JSONException. Being static, it can
     * parse any array without a provider instance.
     */
    public static List<FacebookUser> createInstalledFriendListFromJson(JSONArray jsonArray) throws JSONException {
        List<FacebookUser> facebookFriends = new ArrayList<FacebookUser>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject friendJsonObject = jsonArray.getJSONObject(i);

            FacebookUser facebookUser = new FacebookUser(friendJsonObject);
            facebookUser.setInstalled(true);
            facebookFriends.add(facebookUser);
        }
        return facebookFriends;
    }
}
