/*
 * Part of the game-server stand-in (see GameServer): the GDPR PIN, the EOS assignments and the privacy portal.
 * The PIN service issues a new PIN to a player (app_id and zid, with a token); the portal takes a
 * player's CCPA choice when it comes with that player's PIN; EOS assigns the "ccpa_all_games"
 * experiment the player's choice as its variant (InCaNoStatus before any choice) and any other
 * experiment "control".
 */
package server;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

final class PrivacyEndpoints {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, String> PINS = new ConcurrentHashMap<>();
    private static final Map<String, String> CCPA_CHOICES = new ConcurrentHashMap<>();

    private static final String PORTAL_PAGE = "<!DOCTYPE html><html><body><p id=\"page\"></p>"
            + "<p><a href=\"?close\">Close</a></p><script>"
            + "var m = location.hash.match(/^#\\/app\\/([^/]*)\\/player\\/([^/]*)\\/([^?]*)\\?(.*)$/);"
            + "var q = new URLSearchParams(m ? m[4] : '');"
            + "document.getElementById('page').textContent = m ? m[3] + ' ' + m[2] + ' PIN ' + (q.get('playerPin') || '') : 'Privacy';"
            + "function choose(status) { fetch('/portal/api/ccpa', {method: 'POST', body: new URLSearchParams("
            + "{app_id: m[1], zid: m[2], pin: q.get('playerPin'), status: status})}); }"
            + "</script><p><button onclick=\"choose('OptedOut')\">Do not sell my data</button></p></body></html>";

    private PrivacyEndpoints() {
    }

    static void register() {
        GameServer.endpoint("/pin/generate", request -> {
            String appId = request.param("app_id");
            String zid = request.param("zid");
            String authorization = request.header("Authorization");
            if (isBlank(appId) || isBlank(zid) || authorization == null || isBlank(authorization.replaceFirst("^token ?", ""))) {
                return GameServer.Answer.text(401, "Unauthorized");
            }
            String pin = String.format("%06d", RANDOM.nextInt(1000000));
            PINS.put(appId + "/" + zid, pin);
            return GameServer.Answer.json(new JSONObject().put("pin", pin).toString());
        });
        GameServer.endpoint("/portal/api/ccpa", request -> {
            String player = request.param("app_id") + "/" + request.param("zid");
            String pin = PINS.get(player);
            if (pin == null || !pin.equals(request.param("pin"))) {
                return GameServer.Answer.text(403, "Wrong PIN");
            }
            CCPA_CHOICES.put(request.param("zid"), request.param("status"));
            return GameServer.Answer.json(new JSONObject().put("status", request.param("status")).toString());
        });
        GameServer.endpoint("/portal/", request -> new GameServer.Answer(200, "text/html; charset=utf-8",
                PORTAL_PAGE.getBytes(StandardCharsets.UTF_8)));
        GameServer.endpoint("/optimize/v3/assignments", request -> {
            if (isBlank(request.query.get("access_token"))) {
                return GameServer.Answer.text(401, "Unauthorized");
            }
            JSONObject asked = new JSONObject(request.bodyText());
            JSONArray assignments = asked.optJSONArray("assignments");
            JSONArray data = new JSONArray();
            for (int i = 0; assignments != null && i < assignments.length(); i++) {
                String experiment = assignments.getJSONObject(i).getString("experiment");
                String variant = experiment.equals("ccpa_all_games")
                        ? CCPA_CHOICES.getOrDefault(asked.optString("zid"), "InCaNoStatus") : "control";
                data.put(new JSONObject().put("experiment", experiment).put("variant", variant).put("variables", new JSONObject()));
            }
            return GameServer.Answer.json(new JSONObject().put("data", data).toString());
        });
    }

    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }
}
