/*
 * Reads one partner entry from JSON into a name, two image URLs and a target URL, passing empty
 * strings as the fallbacks for absent keys.
 */
package net.renroria.Brilaro.model;

import lombok.Getter;

import net.renroria.mobile.android.util.JsonUtil;

import org.json.JSONObject;

@Getter
public class PartnerModel {
    private String name;
    private String imageUrl;
    private String imageHoverUrl;
    private String url;

    public PartnerModel(JSONObject obj) {
        name = JsonUtil.getString(obj, "partner", "");
        imageUrl = JsonUtil.getString(obj, "image_url", "");
        imageHoverUrl = JsonUtil.getString(obj, "image_hover_url", "");
        url = JsonUtil.getString(obj, "target_url", "");
    }

    /**
     * A partner whose name is empty counts as inactive.
     */
    public boolean isActive() {
        return !name.isEmpty();
    }
}
