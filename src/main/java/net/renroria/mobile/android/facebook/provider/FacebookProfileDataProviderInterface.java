package net.renroria.mobile.android.facebook.provider;

import com.facebook.AccessToken;

import net.renroria.mobile.android.facebook.provider.response.ProfileDataResponse;

/**
 * Fetches the access token owner's own profile data, wrapped in a ProfileDataResponse.
 */
public interface FacebookProfileDataProviderInterface {
    ProfileDataResponse getMyProfileData(AccessToken accessToken);
}
