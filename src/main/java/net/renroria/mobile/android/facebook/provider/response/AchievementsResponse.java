/*
 * Carries a list of achievements or a failure exception, with static factories for success,
 * failure and a shared empty instance.
 */
package net.renroria.mobile.android.facebook.provider.response;

import java.util.Collections;
import java.util.List;

import net.renroria.mobile.android.common.model.AchievementModel;

public class AchievementsResponse extends AbstractFacebookResponse {
    /**
     * Shared by every empty() call; it holds the immutable empty list and reports success.
     */
    private static final AchievementsResponse EMPTY_RESPONSE = new AchievementsResponse();
    private List<AchievementModel> achievements;


    public AchievementsResponse() {
        // The immutable empty default keeps getAchievements from returning null unless success is
        // given null.
        achievements = Collections.emptyList();
    }

    public static AchievementsResponse success(List<AchievementModel> achievements) {
        AchievementsResponse response = new AchievementsResponse();
        response.achievements = achievements;

        return response;
    }

    /**
     * Only exception is set, so the list stays empty and getErrorMessage returns the exception's
     * message.
     */
    public static AchievementsResponse fail(Exception exception) {
        AchievementsResponse response = new AchievementsResponse();
        response.exception = exception;
        return response;
    }

    public static AchievementsResponse empty() {
        return EMPTY_RESPONSE;
    }

    public List<AchievementModel> getAchievements() {
        return achievements;
    }
}
