/*
 * Any event that can turn itself into JSON for storage. DeviceIdType pairs each kind of device id
 * with the string it is reported as.
 */
package net.renroria.mobile.android.ztrack.event;

import org.json.JSONObject;

public interface IZtrackEvent {

    JSONObject toJson() throws Exception;

    enum DeviceIdType {
        AndroidId("android_id"),
        AdvertisementId("advertising_id");

        private final String type;

        DeviceIdType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }
}
