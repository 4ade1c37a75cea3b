/*
 * Plain holder for campaign fields, serialized to JSON by toJsonObject; only countdown has a
 * getter.
 */
package net.renroria.mobile.android.inappbilling;

import org.json.JSONObject;

public class CampaignModel {
    private String id;
    private String gameId;
    private String productId;
    private String groupId;
    private String campaign;
    private long countdown;
    private long fullTime;

    public long getCountdown() {
        return countdown;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setProductId(String productId){
        this.productId = productId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setCountdown(long countdown) {
        this.countdown = countdown;
    }

    public void setFullTime(long fullTime) {
        this.fullTime = fullTime;
    }

    /**
     * String fields that are still null are left out, because org.json's put with a null value
     * removes the key. Countdown and fullTime are always written and default to 0, so a model with
     * only an id set yields id, countdown 0 and fullTime 0.
     */
    public JSONObject toJsonObject() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("id", id);
            obj.put("gameId", gameId);
            obj.put("productId", productId);
            obj.put("groupId", groupId);
            obj.put("countdown", countdown);
            obj.put("fullTime", fullTime);
            obj.put("campaign", campaign);
        } catch (Exception ignored) {}
        return obj;
    }
}
