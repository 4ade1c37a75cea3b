/*
 * Both methods block on a Graph request through executeAndWait, so they belong off the main
 * thread. Each turns a Graph error or a parsing exception into a failed response instead of
 * throwing.
 */
package net.renroria.mobile.android.facebook.provider;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import java.util.ArrayList;
import java.util.List;

import net.renroria.mobile.android.common.model.AchievementModel;
import net.renroria.mobile.android.facebook.provider.response.AchievementsResponse;
import net.renroria.mobile.android.facebook.provider.response.ScoreResponse;
import net.renroria.mobile.android.log.Logger;

import org.json.JSONArray;

/**
 * Loads the player's score and achievements from the Graph API, each only when enabled; a
 * disabled one answers an empty success.
 */
public class AndroidFacebookGameDataProvider implements FacebookGameDataProviderInterface {
    private final Logger log;
    private final boolean achievementsEnabled;
    private final boolean scoresEnabled;

    public AndroidFacebookGameDataProvider(Logger logger, boolean achievementsEnabled, boolean scoresEnabled) {
        this.log = logger;
        this.achievementsEnabled = achievementsEnabled;
        this.scoresEnabled = scoresEnabled;
    }

    @Override
    public ScoreResponse getScore(AccessToken accessToken, String userId) {
        if (!scoresEnabled) {
            return ScoreResponse.success(null);
        }
        final GraphResponse response = new GraphRequest(accessToken, userId + "/scores").executeAndWait();
        if (response.getError() != null) {
            // Passes the FacebookRequestError itself, while getAchievements passes only its
            // exception.
            return ScoreResponse.fail(response.getError());
        }
        try {
            JSONArray data = response.getJSONObject().getJSONArray("data");
            // Only the first entry counts, and an empty data array is a success with a null score.
            // Example: data:[{score:40}] gives 40.
            return ScoreResponse.success(data.length() == 0 ? null : data.getJSONObject(0).getInt("score"));
        } catch (Exception e) {
            log.e("Score parsing error", e);
            return ScoreResponse.fail(e);
        }
    }

    @Override
    public AchievementsResponse getAchievements(AccessToken accessToken, String userId) {
        if (!achievementsEnabled) {
            // A disabled feature still succeeds, with an empty list, so callers need no separate
            // check.
            return AchievementsResponse.empty();
        }
        final GraphResponse response = new GraphRequest(accessToken, userId + "/achievements").executeAndWait();
        if (response.getError() != null) {
            return AchievementsResponse.fail(response.getError().getException());
        }
        try {
            JSONArray data = response.getJSONObject().getJSONArray("data");
            List<AchievementModel> achievements = new ArrayList<AchievementModel>();
            for (int i = 0; i < data.length(); i++) {
                // Each entry's own data object goes to AchievementModel, which reads its
                // achievement field, and a missing data object throws and fails the whole list.
                // Example: data:[{data:{achievement:{id:7,title:Win}}}] gives one model printing
                // 7:Win.
                achievements.add(new AchievementModel(data.getJSONObject(i).getJSONObject("data")));
            }
            return AchievementsResponse.success(achievements);
        } catch (Exception e) {
            log.e("Achievements parsing error", e);
            return AchievementsResponse.fail(e);
        }
    }
}
