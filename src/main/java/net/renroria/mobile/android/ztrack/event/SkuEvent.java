/*
 * A sku event: the base event's JSON plus the session id, which the caller supplies together with
 * the taxonomy.
 */
package net.renroria.mobile.android.ztrack.event;

import net.renroria.mobile.android.ztrack.event.model.Taxonomy;

import org.json.JSONObject;

/**
 * Describes the build and device the session runs on.
 */
public class SkuEvent extends BaseEvent {

    private final String sessionId;

    public SkuEvent(Taxonomy taxonomy, String sessionId) {
        this.zTrackEvent = "sku";
        this.taxonomy = taxonomy;
        this.sessionId = sessionId;
    }

    @Override
    public JSONObject toJson() throws Exception {
        JSONObject json = super.toJson();
        // A null sessionId leaves the key out, because JSONObject.put removes a key on null.
        json.put("sessionId", sessionId);
        return json;
    }
}
