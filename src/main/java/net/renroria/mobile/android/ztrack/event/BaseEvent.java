/*
 * Provides the shared JSON form of the tracking events: subclasses set the event name and taxonomy
 * in their constructors, then call super.toJson() and append their own fields. The timestamp is
 * taken from TimeUtil.now() when the object is built and can be replaced later.
 */
package net.renroria.mobile.android.ztrack.event;

import net.renroria.mobile.android.ztrack.event.model.Taxonomy;
import net.renroria.mobile.android.ztrack.time.TimeUtil;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseEvent implements IZtrackEvent {

    protected String zTrackEvent;
    protected Taxonomy taxonomy;
    protected long clientDeviceTs = TimeUtil.now();

    /**
     * Writes only the taxonomy levels that are set; a null taxonomy or a null level leaves its key
     * out, and classify is written under the key "class".
     */
    private void addTaxonomyValues(JSONObject json) throws JSONException {
        if (taxonomy != null) {
            if (taxonomy.kingdom != null) {
                json.put("kingdom", taxonomy.kingdom);
            }
            if (taxonomy.phylum != null) {
                json.put("phylum", taxonomy.phylum);
            }
            if (taxonomy.classify != null) {
                json.put("class", taxonomy.classify);
            }
            if (taxonomy.family != null) {
                json.put("family", taxonomy.family);
            }
            if (taxonomy.genus != null) {
                json.put("genus", taxonomy.genus);
            }
        }
    }

    @Override
    public JSONObject toJson() throws Exception {
        JSONObject json = new JSONObject();

        if (zTrackEvent != null) {
            json.put("ztrackEvent", zTrackEvent);
        } else {
            // An event with no name cannot be serialized; the exception carries an empty message.
            throw new Exception("");
        }

        addTaxonomyValues(json);

        // A zero timestamp counts as unset and the key is omitted.
        if (clientDeviceTs != 0) {
            json.put("clientDeviceTs", clientDeviceTs);
        }

        return json;
    }

    /**
     * The value is stored as given, with no unit conversion.
     */
    public void rewriteEventTime(long newEventTimeInSeconds) {
        this.clientDeviceTs = newEventTimeInSeconds;
    }
}
