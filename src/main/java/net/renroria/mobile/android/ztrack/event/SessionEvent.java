/*
 * Builds a "session" event with taxonomy kingdom fixed at "online"; toJson writes the start and
 * end timestamps and the attribute as attribute1 after the base fields.
 */
package net.renroria.mobile.android.ztrack.event;

import net.renroria.mobile.android.ztrack.event.model.Taxonomy;

import org.json.JSONObject;

public class SessionEvent extends BaseEvent {

    private long startTs;           // startTs
    private long endTs;             // endTs
    private String attribute;       // attribute1

    public SessionEvent(long startTs, long endTs, String attribute) {
        zTrackEvent = "session";
        this.startTs = startTs;
        this.endTs = endTs;
        this.attribute = attribute;

        Taxonomy taxonomy = new Taxonomy();
        taxonomy.kingdom("online");
        this.taxonomy = taxonomy;
    }

    @Override
    public JSONObject toJson() throws Exception {
        JSONObject json = super.toJson();
        // Both timestamps are written as given, even when zero, unlike clientDeviceTs in the base
        // class.
        json.put("startTs", startTs);
        json.put("endTs", endTs);
        json.put("attribute1", attribute);

        return json;
    }
}
