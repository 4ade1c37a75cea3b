/*
 * Reads an id and title from the nested achievement object of one Graph entry and prints them as
 * id:title.
 */
package net.renroria.mobile.android.common.model;

import org.json.JSONObject;

/**
 * An achievement a player has earned, as the Graph achievements edge lists it.
 */
public class AchievementModel {

    private final String id;
    private final String title;

    public AchievementModel(JSONObject json) {
        JSONObject achievement = json.optJSONObject("achievement");
        // A missing object or key gives empty strings, so toString can be just a colon.
        this.id = achievement == null ? "" : achievement.optString("id");
        this.title = achievement == null ? "" : achievement.optString("title");
    }

    @Override
    public String toString() {
        return id + ":" + title;
    }
}
