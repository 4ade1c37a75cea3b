/*
 * Turns a server JSON object with "meldelix" and "gdpr" sections into consent data plus a player
 * status, and answers whether that status blocks the player. Suspended and ToBeDeleted both count
 * as blocked; Normal does not.
 */
package net.renroria.Brilaro.model;

import net.renroria.mobile.android.gdpr.model.GDPRData;
import net.renroria.mobile.android.util.JsonUtil;

import org.json.JSONObject;

public class GDPRModel {

    public GDPRData gdprData;
    public boolean enabled;

    private State state = State.Normal;

    /**
     * Order matters because buildFromJson picks a constant by its index: 0 is Normal, 1 is
     * ToBeDeleted and 2 is Suspended.
     */
    enum State {
        Normal,
        ToBeDeleted,
        Suspended
    }

    /**
     * Never throws. Without "meldelix" or "gdpr", the model keeps null data, the Normal state and
     * enabled false.
     */
    public static GDPRModel buildFromJson(JSONObject gdprJsonObject) {
        GDPRModel gdprModel = new GDPRModel();
        try {
            final JSONObject meldelix = gdprJsonObject.getJSONObject("meldelix");
            final JSONObject gdpr = gdprJsonObject.getJSONObject("gdpr");
            gdprModel.gdprData = new GDPRData(
                    JsonUtil.getString(meldelix, "app_id", ""),
                    JsonUtil.getString(meldelix, "zid", ""),
                    JsonUtil.getString(meldelix, "ztoken", ""),
                    JsonUtil.getString(meldelix, "cs_site_url", ""),
                    JsonUtil.getString(meldelix, "privacy_site_url", ""),
                    JsonUtil.getString(gdpr, "popup_url", ""),
                    JsonUtil.getString(meldelix, "pin_generate_url", ""));
            // An index outside 0 to 2 throws ArrayIndexOutOfBoundsException, which the catch
            // swallows after gdprData is already set, so the model keeps that data with the Normal
            // state and enabled false.
            gdprModel.state = State.values()[JsonUtil.getInt(gdpr, "current_status", 0)];
            gdprModel.enabled = JsonUtil.getBoolean(gdpr, "enabled", false);
        } catch (Exception e) {
            //ignored
        }
        return gdprModel;
    }

    public boolean isPlayerSuspended() {
        return state == State.Suspended;
    }

    public boolean isPlayerToBeDeleted() {
        return state == State.ToBeDeleted;
    }

    public boolean isPlayerBlocked() {
        return this.isPlayerSuspended() || this.isPlayerToBeDeleted();
    }
}
