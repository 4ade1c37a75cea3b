package net.renroria.mobile.android.facebook.provider;

import com.facebook.AccessToken;

import net.renroria.mobile.android.facebook.provider.response.AchievementsResponse;
import net.renroria.mobile.android.facebook.provider.response.ScoreResponse;

/**
 * Looks up one user's score and achievements with an access token; each call returns a response
 * object carrying either the data or an error.
 */
public interface FacebookGameDataProviderInterface {
    ScoreResponse getScore(AccessToken accessToken, String userId);

    AchievementsResponse getAchievements(AccessToken accessToken, String userId);
}
