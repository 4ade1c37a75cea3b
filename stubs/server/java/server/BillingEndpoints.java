/*
 * Part of the game-server stand-in (see GameServer): the store's item list, campaigns, purchase
 * verification, the ticket exchange and payment checks.
 */
package server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

final class BillingEndpoints {

    /** Every item the list below offers. */
    private static final Set<String> LISTED = Set.of("chips_1", "chips_2", "chips_3", "tickets_1", "tickets_exchange",
            "offer_1", "welcome_1");
    /** The orders the server has credited. */
    private static final Set<String> CREDITED_ORDERS = ConcurrentHashMap.newKeySet();
    /** The salts of the fraud check and payment info hashes, as the app has them. */
    private static final String FRAUD_CHECK_KEY = "FRAUD_CHECK_KEY_PLACEHOLDER";
    private static final String PAYMENT_INFO_KEY = "PAYMENT_INFO_KEY_PLACEHOLDER";
    /** Exchanges of the ticket item a user may make, and when the item comes back once used up. */
    private static final int EXCHANGES = 2;
    private static final int EXCHANGE_REST_SECONDS = 3600;
    /** When the server first saw each user, when it last credited each one, and exchanges made. */
    private static final Map<String, Long> FIRST_SEEN = new ConcurrentHashMap<>();
    private static final Map<String, Long> LAST_CREDIT = new ConcurrentHashMap<>();
    private static final Map<String, Integer> EXCHANGES_MADE = new ConcurrentHashMap<>();
    /** Users with a purchase the server refused. */
    private static final Set<String> REFUSED_USERS = ConcurrentHashMap.newKeySet();

    private BillingEndpoints() {
    }

    static void register() {
        // The user's item list: chips, tickets (one of them exchangeable for chips), the chip
        // offer and the welcome campaign (group g3), which runs for every user.
        GameServer.endpoint("/payment/skus.php", request -> {
            if (!isUserId(request.param("uid"))) {
                return GameServer.Answer.text(400, "uid missing");
            }
            FIRST_SEEN.putIfAbsent(request.param("uid"), System.currentTimeMillis());
            JSONObject list = new JSONObject()
                    .put("DEFAULT", products(product("chips_3", 30000), product("chips_1", 5000),
                            product("chips_2", 12000).put("old_interval", 10000).put("discount", 20)))
                    .put("MONEY", products(product("tickets_1", 0).put("money", 10),
                            product("tickets_exchange", 0).put("money", 1).put("chips", 50000)
                                    .put("exchange_amount", 1).put("remaining_seconds", 3600)))
                    .put("CHIP_OFFER", products(product("offer_1", 80000).put("old_interval", 40000))
                            .put("threshold", 1000).put("countdown", 7200).put("ab_test_group", 2))
                    .put("AUTO_CAMPAIGN", products(product("welcome_1", 20000).put("campaign", "WELCOME")
                            .put("campaign_id", "w-" + request.param("uid")).put("group_id", "g3")
                            .put("countdown", 86400).put("full_time", 604800)).put("ab_test_group", 1));
            return GameServer.Answer.json(list.toString());
        });
        // The chip offer runs for every user; other campaigns are not running.
        GameServer.endpoint("/payment/campaignStatus.php", request -> {
            boolean known = isUserId(request.param("uid"));
            boolean available = known && "CHIP_OFFER".equals(request.param("campaign"));
            return GameServer.Answer.json(new JSONObject()
                    .put("isAvailable", available)
                    .put("shouldRetry", !known)
                    .put("message", known ? request.param("campaign") + (available ? " running" : " not running") : "unknown user")
                    .toString());
        });
        // A purchase of a listed item is credited once: "1". An order credited before or an item
        // the server does not list: "0", and the user counts as refused. A purchase the server
        // cannot credit to a user: "-1".
        GameServer.endpoint("/payment/verify.php", request -> {
            JSONObject purchase = new JSONObject(request.param("json"));
            String orderId = purchase.optString("orderId");
            if (!isUserId(request.param("uid")) || orderId.isEmpty() || isBlank(request.param("payment_key"))) {
                return GameServer.Answer.json("{\"status\":\"-1\",\"message\":\"cannot credit this purchase\"}");
            }
            if (!LISTED.contains(purchase.optString("productId")) || !CREDITED_ORDERS.add(orderId)) {
                REFUSED_USERS.add(request.param("uid"));
                return GameServer.Answer.json("{\"status\":\"0\",\"message\":\"purchase refused\"}");
            }
            LAST_CREDIT.put(request.param("uid"), System.currentTimeMillis());
            return GameServer.Answer.json(new JSONObject().put("status", "1").put("orderId", orderId)
                    .put("sku", purchase.optString("productId")).toString());
        });
        // A user with a device exchanges chips for the exchange ticket item twice; the answer to the
        // second says it is used up and comes back in an hour. Past that, or without a user and
        // device: status 0.
        GameServer.endpoint("/payment/exchange.php", request -> {
            String uid = request.param("uid");
            if (!isUserId(uid) || isBlank(request.param("device_id"))
                    || EXCHANGES_MADE.merge(uid, 1, Integer::sum) > EXCHANGES) {
                return GameServer.Answer.json("{\"status\":0,\"message\":\"no exchange left\"}");
            }
            int left = EXCHANGES - EXCHANGES_MADE.get(uid);
            return GameServer.Answer.json(new JSONObject().put("status", 1).put("remaining_count", left)
                    .put("need_seconds_for_next_promotion", left > 0 ? 0 : EXCHANGE_REST_SECONDS).toString());
        });
        // Payments are allowed ("1") unless the user had a purchase refused ("0"); a request whose
        // hash is not md5(uid + time + key) is refused outright.
        GameServer.endpoint("/payment/fraudCheck.php", request -> {
            String uid = request.param("uid");
            if (!isUserId(uid) || !md5(uid + request.param("time") + FRAUD_CHECK_KEY).equals(request.param("hash"))) {
                return GameServer.Answer.text(403, "bad hash");
            }
            return GameServer.Answer.text(200, REFUSED_USERS.contains(uid) ? "0" : "1");
        });
        // Whether the user has paid, and the seconds since the last credited purchase and since the
        // server first saw the user; the hash must be md5(uid + key + time), or the answer is an
        // error.
        GameServer.endpoint("/payment/paymentInfo.php", request -> {
            String uid = request.param("uid");
            if (!isUserId(uid) || !md5(uid + PAYMENT_INFO_KEY + request.param("time")).equals(request.param("hash"))) {
                return GameServer.Answer.json("{\"error\":\"bad hash\"}");
            }
            long now = System.currentTimeMillis();
            Long lastCredit = LAST_CREDIT.get(uid);
            return GameServer.Answer.json(new JSONObject().put("is_payer", lastCredit != null)
                    .put("total_time_since_last_purchase", lastCredit == null ? 0 : (now - lastCredit) / 1000)
                    .put("total_time_since_user_creation", (now - FIRST_SEEN.computeIfAbsent(uid, k -> now)) / 1000)
                    .toString());
        });
    }

    private static JSONObject product(String id, long chips) throws Exception {
        return new JSONObject().put("id", id).put("title", id.replace('_', ' ')).put("interval", chips);
    }

    private static JSONObject products(JSONObject... products) throws Exception {
        return new JSONObject().put("products", new JSONArray(products));
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    /** User ids are numbers. */
    private static boolean isUserId(String uid) {
        return uid != null && uid.matches("\\d+");
    }

    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }
}
