/*
 * Part of the game-server stand-in (see GameServer): login, the guest back end and complaints.
 * A login is known when its hash is md5(device_id + LOGIN_KEY), the key the engine adds. A guest
 * account belongs to its device id, a Facebook account to its access token (the stand-in cannot
 * ask Facebook whose token it is); each is made at its first login. The web token a login gives
 * names the player in later requests (header "token").
 */
package server;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LoginEndpoints {

    /** What the engine adds to the device id before the app hashes them. */
    public static final String LOGIN_KEY = "engine-login-key";
    /** The key the app puts between the player's id and the time in a complaint's hash. */
    private static final String COMPLAINT_KEY = "HASH_KEY_PLACEHOLDER";
    private static final String APP_ID = "brilaro";

    private static final class Account {
        final String uid;
        volatile String state = "normal";
        final String ztoken = UUID.randomUUID().toString();

        Account(String uid) {
            this.uid = uid;
        }
    }

    private static final AtomicLong NEXT_UID = new AtomicLong(100001);
    private static final Map<String, Account> ACCOUNTS = new ConcurrentHashMap<>();
    private static final Map<String, Account> WEB_TOKENS = new ConcurrentHashMap<>();
    private static final Map<String, Set<String>> PLAYER_DEVICES = new ConcurrentHashMap<>();
    private static volatile boolean broken;
    private static volatile boolean busy;

    private LoginEndpoints() {
    }

    /** Only a test's own call sets a player's state: "normal", "banned", "to_be_deleted" or "suspended". */
    public static void setPlayerState(String uid, String state) {
        for (Account account : ACCOUNTS.values()) {
            if (account.uid.equals(uid)) {
                account.state = state;
            }
        }
    }

    /** Only a test's own call breaks the login host: it then answers no valid HTTP until mended. */
    public static void setBroken(boolean isBroken) {
        broken = isBroken;
    }

    /** Only a test's own call makes the login host busy: it then answers 503 until freed. */
    public static void setBusy(boolean isBusy) {
        busy = isBusy;
    }

    static void register() {
        GameServer.endpoint("/login.php", request -> {
            if (broken) {
                // A four-digit status line, which HTTP clients take for a broken connection.
                return GameServer.Answer.text(1000, "");
            }
            if (busy) {
                return GameServer.Answer.text(503, "Service Unavailable");
            }
            String device = request.param("device_id");
            boolean facebook = "facebook".equals(request.param("login_type"));
            JSONObject answer = new JSONObject().put("show_data_request_url", false);
            if (!md5(device + LOGIN_KEY).equals(request.param("hash"))) {
                return GameServer.Answer.json(answer.put("status", false).put("message", "Unknown hash").toString());
            }
            if (facebook && isBlank(request.param("access_token"))) {
                return GameServer.Answer.json(answer.put("status", false).put("message", "No Facebook session").toString());
            }
            String login = facebook ? "facebook:" + request.param("access_token") : "guest:" + device;
            Account account = ACCOUNTS.computeIfAbsent(login, key -> new Account(String.valueOf(NEXT_UID.getAndIncrement())));
            String webToken = UUID.randomUUID().toString();
            WEB_TOKENS.put(webToken, account);
            int gdprStatus = account.state.equals("to_be_deleted") ? 1 : account.state.equals("suspended") ? 2 : 0;
            boolean banned = account.state.equals("banned");
            return GameServer.Answer.json(answer.put("status", !banned).put("message", banned ? "Banned" : "")
                    .put("show_data_request_url", banned).put("web_token", webToken)
                    .put("uid", account.uid).put("level", "1").put("chips", "5000").put("tickets", "0")
                    .put("meldelix", new JSONObject().put("app_id", APP_ID).put("zid", "z" + account.uid)
                            .put("ztoken", account.ztoken).put("cs_site_url", "https://privacy.example/support/")
                            .put("privacy_site_url", "https://privacy.example/policy/")
                            .put("pin_generate_url", "https://privacy.example/pin/generate"))
                    .put("gdpr", new JSONObject().put("enabled", true).put("current_status", gdprStatus)
                            .put("popup_url", "https://privacy.example/portal/"))
                    .toString());
        });
        // The guest accounts on the devices saved for a Play Games player.
        GameServer.endpoint("/guest/users.php", request -> {
            JSONArray users = new JSONArray();
            for (String device : PLAYER_DEVICES.getOrDefault(String.valueOf(request.param("player_id")), Set.of())) {
                Account account = ACCOUNTS.get("guest:" + device);
                if (account != null) {
                    users.put(new JSONObject().put("uid", account.uid).put("device_id", device).put("level", "1"));
                }
            }
            return GameServer.Answer.json(new JSONObject().put("users", users).toString());
        });
        GameServer.endpoint("/guest/saveDeviceId.php", request -> {
            String device = request.param("device_id");
            String player = request.param("player_id");
            boolean saved = !isBlank(device) && !isBlank(player);
            if (saved) {
                PLAYER_DEVICES.computeIfAbsent(player, key -> ConcurrentHashMap.newKeySet()).add(device);
            }
            return GameServer.Answer.json(new JSONObject().put("success", saved).toString());
        });
        // "1" takes the complaint; ERR1: the request names no logged-in player; ERR2: the player is not myUserId.
        GameServer.endpoint("/profileReport.php", request -> {
            String token = request.header("token");
            Account account = token == null ? null : WEB_TOKENS.get(token);
            String myUserId = request.param("myUserId");
            if (account == null) {
                return GameServer.Answer.text(200, "ERR1");
            }
            if (!account.uid.equals(myUserId)) {
                return GameServer.Answer.text(200, "ERR2");
            }
            String hash = new BigInteger(1, MessageDigest.getInstance("MD5")
                    .digest((myUserId + COMPLAINT_KEY + request.param("t")).getBytes(StandardCharsets.UTF_8))).toString(16);
            if (!hash.equals(request.param("hash")) || isBlank(request.param("userId"))) {
                return GameServer.Answer.text(400, "Bad request");
            }
            return GameServer.Answer.text(200, "1");
        });
    }

    private static String md5(String text) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
    }

    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }
}
