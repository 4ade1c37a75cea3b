/*
 * Part of the game-server stand-in (see GameServer): the analytics tracking host.
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TrackingEndpoints {

    private static volatile boolean down;

    private TrackingEndpoints() {
    }

    /** Only a test's own call takes the tracking host down; it then answers 503 until brought up. */
    public static void setDown(boolean isDown) {
        down = isDown;
    }

    static void register() {
        // logMulti takes a player's records: the app id and the player's token in the headers, and
        // {data: [records], clientId, zid} in the body. It answers, record by record, whether it kept
        // the record: a record needs an event name and the time it happened.
        GameServer.endpoint("/track/logMulti", request -> {
            if (down) {
                return GameServer.Answer.text(503, "Service unavailable");
            }
            String appId = request.header("app-id");
            String authorization = request.header("Authorization");
            if (appId == null || appId.isEmpty() || authorization == null || !authorization.matches("token \\S+")) {
                return GameServer.Answer.text(401, "Unauthorized");
            }
            JSONObject body = new JSONObject(request.bodyText());
            if (body.optString("zid").isEmpty()) {
                return GameServer.Answer.text(400, "No zid");
            }
            JSONArray records = body.getJSONArray("data");
            JSONArray kept = new JSONArray();
            for (int i = 0; i < records.length(); i++) {
                JSONObject record = records.getJSONObject(i);
                kept.put(!record.optString("ztrackEvent").isEmpty() && record.has("clientDeviceTs"));
            }
            return GameServer.Answer.json(kept.toString());
        });
    }
}
