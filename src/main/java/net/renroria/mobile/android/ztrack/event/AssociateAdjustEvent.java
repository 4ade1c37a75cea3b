/*
 * Builds an "associate" event that links a device identifier to an adjust identifier: the
 * constructor fills the taxonomy with game code, platform, device type, id type and server, and
 * toJson adds both ids on top of the fields the base class writes.
 */
package net.renroria.mobile.android.ztrack.event;

import net.renroria.mobile.android.ztrack.event.model.Taxonomy;

import org.json.JSONObject;

public class AssociateAdjustEvent extends BaseEvent {

    private final String deviceId;               // value1
    private final String adjustId;               // value4

    public AssociateAdjustEvent(String adjustId, String deviceId, IZtrackEvent.DeviceIdType deviceIdType,
                                String gameCode, String deviceType, int serverId) {
        this.zTrackEvent = "associate";
        this.adjustId = adjustId;
        this.deviceId = deviceId;

        Taxonomy taxonomy = new Taxonomy();
        taxonomy.kingdom(gameCode);
        taxonomy.phylum("android");
        taxonomy.classify(deviceType);
        taxonomy.family(deviceIdType.getType());
        // serverId is stored as text, so 12 becomes "12".
        taxonomy.genus(serverId + "");
        this.taxonomy = taxonomy;
    }

    @Override
    public JSONObject toJson() throws Exception {
        JSONObject json = super.toJson();
        json.put("attribute", "adjust_device_tracking");
        json.put("value1", deviceId);
        json.put("value4", adjustId);
        return json;
    }
}
