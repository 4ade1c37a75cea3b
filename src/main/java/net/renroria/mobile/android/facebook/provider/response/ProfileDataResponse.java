/*
 * Result of a profile fetch, holding the user on success or, on failure, a Graph error stored
 * through setError.
 */
package net.renroria.mobile.android.facebook.provider.response;

import com.facebook.FacebookRequestError;

import net.renroria.mobile.android.facebook.model.FacebookUser;

public class ProfileDataResponse extends AbstractFacebookResponse {

    private FacebookUser facebookUser;

    /**
     * A null user still reports success, since no exception is set.
     */
    public static ProfileDataResponse success(FacebookUser user) {
        ProfileDataResponse response = new ProfileDataResponse();
        response.facebookUser = user;
        return response;
    }

    /**
     * setError always stores an exception, so isSuccessful is false and getFacebookUser returns
     * null.
     */
    public static ProfileDataResponse fail(FacebookRequestError error) {
        ProfileDataResponse response = new ProfileDataResponse();
        response.setError(error);
        return response;
    }

    public FacebookUser getFacebookUser() {
        return facebookUser;
    }

}
