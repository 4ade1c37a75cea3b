/*
 * Part of the game-server stand-in (see GameServer): the store's item list, campaigns, purchase verification and payment checks.
 */
package server;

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

    private BillingEndpoints() {
    }

    static void register() {
        // The user's item list: chips, tickets (one of them exchangeable for chips) and the chip
        // offer; the welcome group (group_id=g3) also gets its auto campaign.
        GameServer.endpoint("/payment/skus.php", request -> {
            if (!isUserId(request.param("uid"))) {
                return GameServer.Answer.text(400, "uid missing");
            }
            JSONObject list = new JSONObject()
                    .put("DEFAULT", products(product("chips_3", 30000), product("chips_1", 5000),
                            product("chips_2", 12000).put("old_interval", 10000).put("discount", 20)))
                    .put("MONEY", products(product("tickets_1", 0).put("money", 10),
                            product("tickets_exchange", 0).put("money", 1).put("chips", 50000)
                                    .put("exchange_amount", 1).put("remaining_seconds", 3600)))
                    .put("CHIP_OFFER", products(product("offer_1", 80000).put("old_interval", 40000))
                            .put("threshold", 1000).put("countdown", 7200).put("ab_test_group", 2));
            if ("g3".equals(request.param("group_id"))) {
                list.put("AUTO_CAMPAIGN", products(product("welcome_1", 20000).put("campaign", "WELCOME")
                        .put("campaign_id", "w-" + request.param("uid")).put("group_id", "g3")
                        .put("countdown", 86400).put("full_time", 604800)).put("ab_test_group", 1));
            }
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
        // the server does not list: "0". A purchase the server cannot credit to a user: "-1".
        GameServer.endpoint("/payment/verify.php", request -> {
            JSONObject purchase = new JSONObject(request.param("json"));
            String orderId = purchase.optString("orderId");
            if (!isUserId(request.param("uid")) || orderId.isEmpty() || isBlank(request.param("payment_key"))) {
                return GameServer.Answer.json("{\"status\":\"-1\",\"message\":\"cannot credit this purchase\"}");
            }
            if (!LISTED.contains(purchase.optString("productId")) || !CREDITED_ORDERS.add(orderId)) {
                return GameServer.Answer.json("{\"status\":\"0\",\"message\":\"purchase refused\"}");
            }
            return GameServer.Answer.json(new JSONObject().put("status", "1").put("orderId", orderId)
                    .put("sku", purchase.optString("productId")).toString());
        });
    }

    private static JSONObject product(String id, long chips) throws Exception {
        return new JSONObject().put("id", id).put("title", id.replace('_', ' ')).put("interval", chips);
    }

    private static JSONObject products(JSONObject... products) throws Exception {
        return new JSONObject().put("products", new JSONArray(products));
    }

    /** User ids are numbers. */
    private static boolean isUserId(String uid) {
        return uid != null && uid.matches("\\d+");
    }

    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }
}
