/*
 * Fetches the logged-in user's own profile with a blocking Graph "me" request for a fixed list of
 * fields. It returns a ProfileDataResponse holding either the Graph error or a FacebookUser built
 * from the response JSON.
 */
package net.renroria.mobile.android.facebook.provider;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import net.renroria.mobile.android.facebook.model.FacebookUser;
import net.renroria.mobile.android.facebook.provider.response.ProfileDataResponse;

public class AndroidFacebookProfileDataProvider implements FacebookProfileDataProviderInterface {


    @Override
    public ProfileDataResponse getMyProfileData(AccessToken accessToken) {
        final GraphRequest request = prepareUserGraphRequest(accessToken);
        // Blocks the calling thread until the network call finishes.
        final GraphResponse response = request.executeAndWait();

        if (response.getError() != null) {
            return ProfileDataResponse.fail(response.getError());
        }

        // Nothing is caught here, so any exception from building the user reaches the caller
        // rather than becoming a failed response.
        return ProfileDataResponse.success(new FacebookUser(response.getJSONObject()));
    }

    private GraphRequest prepareUserGraphRequest(AccessToken accessToken) {
        final GraphRequest request = GraphRequest.newMeRequest(accessToken, null);
        request.getParameters().putString("fields", "id,name,first_name,middle_name,last_name,link,email");

        return request;
    }


}
