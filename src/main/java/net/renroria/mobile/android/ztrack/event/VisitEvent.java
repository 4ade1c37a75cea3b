/*
 * Builds a "visit" event whose only taxonomy level is family, set to the game id as text (7
 * becomes "7"), and whose JSON always carries isActive true.
 */
package net.renroria.mobile.android.ztrack.event;

import net.renroria.mobile.android.ztrack.event.model.Taxonomy;

import org.json.JSONObject;

public class VisitEvent extends BaseEvent {

    public VisitEvent(int gameId) {
        this.zTrackEvent = "visit";

        Taxonomy taxonomy = new Taxonomy();
        taxonomy.family(String.valueOf(gameId));
        this.taxonomy = taxonomy;
    }

    @Override
    public JSONObject toJson() throws Exception {
        JSONObject json = super.toJson();
        json.put("isActive", true);
        return json;
    }

}
