/*
 * Made through static factories: success stores the friends list, and each fail stores an error in
 * the base class while the list stays empty.
 */
package net.renroria.mobile.android.facebook.provider.response;

import com.facebook.FacebookRequestError;

import java.util.Collections;
import java.util.List;

import net.renroria.mobile.android.facebook.model.FacebookUser;

public class InstalledFriendsResponse extends AbstractFacebookResponse {

    /**
     * Defaults to the empty list so a failed response still returns a non-null list.
     */
    private List<FacebookUser> installedFriends = Collections.emptyList();

    public static InstalledFriendsResponse success(List<FacebookUser> installedFriends) {
        InstalledFriendsResponse response = new InstalledFriendsResponse();
        response.installedFriends = installedFriends;
        return response;
    }

    public static InstalledFriendsResponse fail(FacebookRequestError error) {
        InstalledFriendsResponse response = new InstalledFriendsResponse();
        response.setError(error);
        return response;
    }

    /**
     * Sets the base class's exception field directly, while the Graph-error form goes through
     * setError.
     */
    public static InstalledFriendsResponse fail(Exception exception) {
        InstalledFriendsResponse response = new InstalledFriendsResponse();
        response.exception = exception;
        return response;
    }

    public List<FacebookUser> getInstalledFriends() {
        return installedFriends;
    }
}
