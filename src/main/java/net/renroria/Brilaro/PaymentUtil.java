/*
 * Keeps a process-wide record of the user's payment standing and wraps the purchase plumbing
 * around it. startCheckPaidFlow clears the static payer and timing fields, then fills them from
 * the payment-status service's JSON reply. isPayer, isNotThirtyDaysPaid, isNotSevenDaysUser and
 * createPurchaseBundle read those fields, so until a reply arrives they see non-payer defaults.
 * checkPaymentAllowed runs a separate fraud-check GET off the main thread and hands the verdict to
 * native code, while the other helpers build and read string-keyed PurchaseBundle maps and turn
 * IabItem lists into JSON.
 */
package net.renroria.Brilaro;

import android.os.AsyncTask;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.renroria.mobile.android.inappbilling.verify.PurchaseBundle;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.net.HttpRequestInterface;
import net.renroria.mobile.android.net.protocol.HttpGetRequest;
import net.renroria.mobile.android.net.protocol.HttpRequest;
import net.renroria.mobile.android.net.protocol.ProtocolUtil;
import net.renroria.mobile.android.net.result.HttpResponse;
import net.renroria.mobile.android.newbilling.IabItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentUtil {
    private static final String TAG = "PaymentUtil";
    /**
     * Private bundle keys are written only by createPurchaseBundle and read back through the read*
     * accessors below.
     */
    static private final String PURCHASE_BUNDLE_LEVEL = "level";

    /**
     * A bundle built solely by createPurchaseBundle carries PYR but neither PRC nor CUR, so the
     * price and currency readers return null for it.
     */
    static public final String PURCHASE_BUNDLE_PRICE    = "PRC";
    static public final String PURCHASE_BUNDLE_PAYER    = "PYR";
    static final public String PURCHASE_BUNDLE_CURRENCY = "CUR";
    static public final String PURCHASE_TYPE  = "PUR_T";
    static public final String PURCHASE_GENUS = "PUR_G";
    static public final String PURCHASE_PHYLUM= "PUR_P";
    static public final String PURCHASE_AREA  = "PUR_A";
    /**
     * Holds BrilaroPurchase.ItemType.toString(); readItemTypeFromPurchaseBundle substitutes CHIP
     * when the key is absent.
     */
    static public final String ITEM_TYPE_KEY = "ITEM_TYPE";

    static private final String PURCHASE_BUNDLE_CURRENT_CHIP_COUNT = "currentChipCount";

    static private final String PURCHASE_BUNDLE_STAGE_INDEX = "stageIndex";
    // Salts for the request hashes of the fraud check and payment info services
    static private final String KEY = "FRAUD_CHECK_KEY_PLACEHOLDER";
    static private final String PAYMENT_INFO_KEY = "PAYMENT_INFO_KEY_PLACEHOLDER";
    static public final String DEEP_LINK_JSON = "DLJ";

    /**
     * Written by the payment-status listener and setPayer, zeroed by resetPaymentData; the
     * listener runs after startCheckPaidFlow returns, so readers in between see false and 0.
     */
    private static boolean isPayer = false;
    private static long totalTimeSinceUserCreation = 0;
    private static long totalTimeSinceLastPurchase = 0;

    static private Logger log;

    /**
     * Needs the activity singleton to exist; until this runs log is null, so call it before
     * startCheckPaidFlow can reach its error paths.
     */
    static public void initialize() {
        log = BrilaroActivity.getInstance().getLog();
    }

    /**
     * Each call starts a new AsyncTask: the blocking getNow runs on a worker thread and
     * onPostExecute delivers the verdict to JNILib.checkPaymentAllowedCallback on the main thread.
     */
    public static void checkPaymentAllowed(String uid) {
        new AsyncTask<String, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(String... args) {
                // Starts true, so a non-success response or any exception, from the request or the
                // parse below, reports payment as allowed.
                boolean allowed = true;
                try {
                    String uid = args[0];
                    long time = System.currentTimeMillis();
                    // The hash covers uid, then the millisecond time, then KEY, in that order, and
                    // the same time value goes into the query so the server can recompute it; uid
                    // is appended unencoded.
                    String query = "?uid=" + uid + "&hash=" + ProtocolUtil.md5(uid + time + KEY) + "&time=" + time;
                    String url = ConnectionManager.getFraudCheckUrl() + query;
                    url = BrilaroActivity.getInstance().getHttpRequestHelper().addMandatoryClientParameters(url);
                    HttpGetRequest request = new HttpGetRequest.HttpGetRequestBuilder(url).build();
                    HttpResponse response = BrilaroActivity.getInstance().http.getNow(request);
                    if(response.isSuccess()) {
                        String fraudCheckResp = response.getResult();
                        Log.d("HHeader", "fraud response : " + fraudCheckResp);
                        // A null body or "1" allows payment and any other integer, e.g. "0",
                        // forbids it; a non-numeric body makes parseInt throw, which leaves
                        // allowed true.
                        allowed = fraudCheckResp == null || Integer.parseInt(fraudCheckResp) == 1;
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Exception : " + e);
                }
                return allowed;
            }
            @Override
            protected void onPostExecute(Boolean paymentAllowed) {
                JNILib.checkPaymentAllowedCallback(paymentAllowed);
            }
        }.execute(uid);
    }

    static public boolean isPayer() {
        return isPayer;
    }

    /**
     * Puts each item's JSON into an "items" array in list order, so an empty list gives
     * {"items":[]}; returns null only if the put fails.
     */
    static public JSONObject iabItemsToJsonObject(List<IabItem> items) {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();

        for (IabItem item : items) {
            jsonArray.put(item.toJsonObject());
        }

        try {
            jsonObject.put("items", jsonArray);
        } catch (JSONException e) {
            return null;
        }

        return jsonObject;
    }

    /**
     * Falls back to an empty string when iabItemsToJsonObject returns null.
     */
    static public String iabItemsToJsonString(List<IabItem> items) {
        JSONObject jsonObject = iabItemsToJsonObject(items);
        if (jsonObject == null) {
            return "";
        } else {
            return jsonObject.toString();
        }
    }

    /**
     * Values are stored as passed, nulls included; PYR snapshots isPayer at call time, so it is
     * "0" if no payment-status reply has arrived, and itemType must be non-null since toString is
     * called on it.
     */
    static public PurchaseBundle createPurchaseBundle(
        String uid,
        String chipCount,
        String isTestServerStr,
        String level,
        String stageIndex,
        String currentChipCount,
        BrilaroPurchase.ItemType itemType) {
            Map<String, String> bundleData = new HashMap<String, String>();
            bundleData.put("PB_USER_ID", uid);
            bundleData.put("PB_CHIP_COUNT", chipCount);
            bundleData.put("PB_IS_TEST_SERVER", isTestServerStr);
            bundleData.put(PURCHASE_BUNDLE_LEVEL, level);
            bundleData.put(PURCHASE_BUNDLE_STAGE_INDEX, stageIndex);
            bundleData.put(PURCHASE_BUNDLE_CURRENT_CHIP_COUNT, currentChipCount);
            bundleData.put(PURCHASE_BUNDLE_PAYER, isPayer() ? "1" : "0");
            bundleData.put(ITEM_TYPE_KEY, itemType.toString());
            return new PurchaseBundle(bundleData);
    }

    static public void startCheckPaidFlow(String uid) {
        final BrilaroActivity activity = BrilaroActivity.getInstance();
        final String url = ConnectionManager.getPaymentStatusServiceUrl();
        final long time = System.currentTimeMillis();
        // Unlike the fraud check, the key sits before the time here: md5(uid + PAYMENT_INFO_KEY +
        // time).
        final String hash = ProtocolUtil.md5(uid + PAYMENT_INFO_KEY + time);

        HttpGetRequest.HttpGetRequestBuilder requestBuilder = new HttpGetRequest.HttpGetRequestBuilder(url);
        requestBuilder.addParameter("uid", uid);
        requestBuilder.addParameter("time", String.valueOf(time));
        requestBuilder.addParameter("hash", hash);
        requestBuilder.enableLogging();
        requestBuilder.enableSessionLogging();
        HttpGetRequest getRequest = requestBuilder.build();
        // Clearing before the request means a failed call or an error reply never leaves values
        // from an earlier check in place.
        resetPaymentData();
        activity.http.get(getRequest, new HttpRequestInterface.HttpRequestListener() {
            @Override
            public void onHttpResponse(HttpRequest request, int statusCode, String resultString) {
                Log.d("BrilaroPlusAdManager", "payment_info service resultString : " + resultString);
                try {
                    JSONObject json = new JSONObject(resultString);
                    // Fields are set one at a time, so a missing later key throws after earlier
                    // ones are assigned; e.g. a reply lacking is_payer keeps the new last-purchase
                    // time but leaves isPayer false.
                    if (!json.has("error")) {
                        totalTimeSinceLastPurchase = json.getLong("total_time_since_last_purchase");
                        isPayer = json.getBoolean("is_payer");
                        totalTimeSinceUserCreation = json.getLong("total_time_since_user_creation");
                    }
                } catch (Exception e) {
                    Log.e("BrilaroPlusAdManager", "Json Exception from check paid service. Cause : ", e);
                    log.e("Json Exception from check paid service. Cause : ", e);
                }
            }

            @Override
            public void onHttpFailure(HttpRequest request, Throwable throwable) {
                log.e("payment_info service failed!", throwable);
            }
        });
    }

    /**
     * True for non-payers, or for payers whose last purchase is more than 2592000 (30 × 86400)
     * ago; a payer at 2592000 gives false, at 2592001 true.
     */
    static public boolean isNotThirtyDaysPaid() {
        return !isPayer() || (totalTimeSinceLastPurchase > THIRTY_DAYS);
    }

    /**
     * Compares with 604800 (7 × 86400); before a reply the value is 0, so this is false, and
     * exactly 604800 is also false.
     */
    static public boolean isNotSevenDaysUser() {
        return (totalTimeSinceUserCreation > SEVEN_DAYS_AS_SECONDS);
    }

    static private void resetPaymentData() {
        isPayer = false;
        totalTimeSinceUserCreation = 0;
        totalTimeSinceLastPurchase = 0;
    }

    static private final long SEVEN_DAYS_AS_SECONDS = 604800;
    static private final long THIRTY_DAYS = 2592000;

    /**
     * Each reader returns null when its key is absent from the bundle map.
     */
    static public String readUidFromPurchaseBundle(PurchaseBundle purchaseBundle) {
        return purchaseBundle.getBundleData().get("PB_USER_ID");
    }
    static public String readPriceFromPurchaseBundle(PurchaseBundle purchaseBundle) {
        return purchaseBundle.getBundleData().get(PURCHASE_BUNDLE_PRICE);
    }
    static public String readCurrencyFromPurchaseBundle(PurchaseBundle purchaseBundle) {
        return purchaseBundle.getBundleData().get(PURCHASE_BUNDLE_CURRENCY);
    }
    static public String readLevelFromPurchaseBundle(PurchaseBundle purchaseBundle) {
        return purchaseBundle.getBundleData().get(PURCHASE_BUNDLE_LEVEL);
    }
    static public String readStageIndexFromPurchaseBundle(PurchaseBundle purchaseBundle) {
        return purchaseBundle.getBundleData().get(PURCHASE_BUNDLE_STAGE_INDEX);
    }
    static public String readCurrentChipCountFromPurchaseBundle(PurchaseBundle purchaseBundle) {
        return purchaseBundle.getBundleData().get(PURCHASE_BUNDLE_CURRENT_CHIP_COUNT);
    }
    /**
     * Bundles without an item type are treated as CHIP, so callers get CHIP's string instead of
     * null.
     */
    static public String readItemTypeFromPurchaseBundle(PurchaseBundle purchaseBundle) {
        String itemTypeStr = purchaseBundle.getBundleData().get(ITEM_TYPE_KEY);
        if(itemTypeStr == null) {
            itemTypeStr = BrilaroPurchase.ItemType.CHIP.toString();
        }
        return itemTypeStr;
    }

    /**
     * Holds until the next startCheckPaidFlow resets the field or its reply overwrites it.
     */
    static public void setPayer(boolean isPayer) {
        PaymentUtil.isPayer = isPayer;
    }
}
