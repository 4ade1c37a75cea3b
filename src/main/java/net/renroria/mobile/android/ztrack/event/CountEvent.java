/*
 * A count event: the base event's JSON plus counter, stage and value. The shorter constructors
 * default stage to null and value to 1, so a plain construction counts a single occurrence. The
 * other constructors keep the given stage or value.
 */
package net.renroria.mobile.android.ztrack.event;

import net.renroria.mobile.android.ztrack.event.model.Taxonomy;

import org.json.JSONObject;

/**
 * Counts one occurrence (or value occurrences) of the named counter.
 */
public class CountEvent extends BaseEvent {

    private final String counter;   // counter
    private final String stage;     // stage
    private final long value;       // value

    public CountEvent(String counter, Taxonomy taxonomy) {
        this(counter, taxonomy, null, 1);
    }

    public CountEvent(String counter, Taxonomy taxonomy, String stage) {
        this(counter, taxonomy, stage, 1);
    }

    public CountEvent(String counter, Taxonomy taxonomy, long value) {
        this(counter, taxonomy, null, value);
    }

    public CountEvent(String counter, Taxonomy taxonomy, String stage, long value) {
        this.zTrackEvent = "count";
        this.counter = counter;
        this.taxonomy = taxonomy;
        this.stage = stage;
        this.value = value;
    }

    @Override
    public JSONObject toJson() throws Exception {
        JSONObject json = super.toJson();
        json.put("counter", counter);
        // A null stage is passed to JSONObject.put, which removes the key instead of writing null,
        // so the JSON simply has no stage.
        json.put("stage", stage);
        json.put("value", value);
        return json;
    }
}
