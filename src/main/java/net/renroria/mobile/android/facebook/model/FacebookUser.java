/*
 * Identity from a Graph user object plus mutable game data set afterwards through setters.
 */
package net.renroria.mobile.android.facebook.model;

import java.util.Collections;
import java.util.List;

import net.renroria.mobile.android.common.model.AchievementModel;

import org.json.JSONObject;

/**
 * A Facebook user built from a Graph user object, with the game data loaded for it.
 */
public class FacebookUser {

    private final String userId;
    private final String name;
    private boolean installed;
    /**
     * An Integer so that null can mean no score, which is the value until setScore.
     */
    private Integer score;
    /**
     * Starts as the shared immutable empty list; setAchievements stores the given list itself, not
     * a copy.
     */
    private List<AchievementModel> achievements = Collections.emptyList();

    public FacebookUser(JSONObject json) {
        // optString gives an empty string for a missing id or name rather than throwing.
        this.userId = json.optString("id");
        this.name = json.optString("name");
    }

    public String getUserId() {
        return userId;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public void setAchievements(List<AchievementModel> achievements) {
        this.achievements = achievements;
    }

    @Override
    public String toString() {
        return userId + " " + name;
    }
}
