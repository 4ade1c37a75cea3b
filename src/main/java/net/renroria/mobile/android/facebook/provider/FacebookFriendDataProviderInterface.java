package net.renroria.mobile.android.facebook.provider;

import com.facebook.AccessToken;

import net.renroria.mobile.android.facebook.provider.response.InstalledFriendsResponse;

/**
 * Fetches, with a Facebook access token, the friends who have the game installed, wrapped in a
 * response.
 */
public interface FacebookFriendDataProviderInterface {
    InstalledFriendsResponse getInstalledFriends(AccessToken accessToken);
}
