/*
 * A level event: the base event's JSON plus the reached level, written as an integer under level.
 */
package net.renroria.mobile.android.ztrack.event;

import org.json.JSONObject;

public class LevelEvent extends BaseEvent {

    private final int level;

    public LevelEvent(int level) {
        this.zTrackEvent = "level";
        this.level = level;
    }

    @Override
    public JSONObject toJson() throws Exception {
        JSONObject json = super.toJson();
        json.put("level", level);
        return json;
    }
}
