/*
 * Builds an "associate" event that reports one device identifier; the taxonomy carries the
 * ad-tracking flag, the game code, the build kind, the id type and a fixed "SDK" genus, and toJson
 * adds the identifier as value1 after the base fields.
 */
package net.renroria.mobile.android.ztrack.event;

import net.renroria.mobile.android.ztrack.event.model.Taxonomy;

import org.json.JSONObject;

public class AssociateDeviceEvent extends BaseEvent {

    private final String deviceId;               // value1

    public AssociateDeviceEvent(boolean adTrackingLimited, String deviceId, IZtrackEvent.DeviceIdType deviceIdType,
                                String gameCode, boolean isDebug) {
        this.zTrackEvent = "associate";
        this.deviceId = deviceId;

        Taxonomy taxonomy = new Taxonomy();
        // String.valueOf turns false into "false", so kingdom is never null here.
        taxonomy.kingdom(String.valueOf(adTrackingLimited));
        taxonomy.phylum(gameCode);
        // isDebug true is reported as "dev", false as "prod".
        taxonomy.classify(isDebug ? "dev" : "prod");
        taxonomy.family(deviceIdType.getType());
        taxonomy.genus("SDK");
        this.taxonomy = taxonomy;
    }

    @Override
    public JSONObject toJson() throws Exception {
        JSONObject json = super.toJson();
        json.put("attribute", "unique_device_identifier");
        json.put("value1", deviceId);
        return json;
    }
}
