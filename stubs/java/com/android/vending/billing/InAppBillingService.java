/*
 * Stand-in for the Play Store's in-app billing service (version 3). It sells what sell() puts on
 * sale and reports those prices. Its purchase screen answers every purchase as not bought: only
 * approveNextPurchase, a test's own call, makes the next one paid, and the purchase data is then
 * signed with the key that call gives. A paid purchase stays owned until it is consumed.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.nio.charset.StandardCharsets;
import java.security.PrivateKey;
import java.security.Signature;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Currency;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class InAppBillingService extends Service {

    private static final int OK = 0;
    private static final int USER_CANCELED = 1;
    private static final int BILLING_UNAVAILABLE = 3;
    private static final int ITEM_UNAVAILABLE = 4;
    private static final int ITEM_NOT_OWNED = 8;

    private final Map<String, JSONObject> products = new LinkedHashMap<>();
    /** Paid purchases by purchase token: SKU, purchase data, signature. */
    private final Map<String, String[]> owned = new LinkedHashMap<>();
    private final List<String> consumed = new ArrayList<>();
    private PrivateKey approvalKey;
    private Intent openPurchase;

    private final IInAppBillingService.Stub binder = new IInAppBillingService.Stub() {
        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            // Only the "inapp" type is supported here; the Play Store's service also answers OK
            // for "subs" where subscriptions are available.
            return apiVersion >= 3 && "inapp".equals(type) ? OK : BILLING_UNAVAILABLE;
        }

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
            ArrayList<String> details = new ArrayList<>();
            synchronized (InAppBillingService.this) {
                for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
                    if (products.containsKey(sku)) {
                        details.add(products.get(sku).toString());
                    }
                }
            }
            Bundle answer = response(OK);
            answer.putStringArrayList("DETAILS_LIST", details);
            return answer;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            synchronized (InAppBillingService.this) {
                // Only unknown SKUs are refused here, so an SKU that is owned and not yet consumed
                // still gets a buy intent, whereas the Play Store answers ITEM_ALREADY_OWNED (7).
                if (!products.containsKey(sku)) {
                    return response(ITEM_UNAVAILABLE);
                }
                openPurchase = new Intent("com.android.vending.billing.PURCHASE")
                        .putExtra("packageName", packageName)
                        .putExtra("productId", sku)
                        .putExtra("developerPayload", developerPayload);
            }
            Bundle answer = response(OK);
            answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(InAppBillingService.this, 0, openPurchase,
                    PendingIntent.FLAG_IMMUTABLE));
            return answer;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            ArrayList<String> skus = new ArrayList<>();
            ArrayList<String> data = new ArrayList<>();
            ArrayList<String> signatures = new ArrayList<>();
            synchronized (InAppBillingService.this) {
                // Every owned purchase is listed here whatever the type asked, and the
                // continuation token is ignored. The Play Store lists only purchases of the given
                // type.
                for (String[] purchase : owned.values()) {
                    skus.add(purchase[0]);
                    data.add(purchase[1]);
                    signatures.add(purchase[2]);
                }
            }
            Bundle answer = response(OK);
            answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
            answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
            answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
            return answer;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            synchronized (InAppBillingService.this) {
                String[] purchase = owned.remove(purchaseToken);
                if (purchase == null) {
                    return ITEM_NOT_OWNED;
                }
                consumed.add(purchase[0]);
                return OK;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** Puts a product on sale at a price in millionths of the currency's unit. */
    public synchronized void sell(String sku, String title, long priceMicros, String currencyCode) throws Exception {
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.US);
        format.setCurrency(Currency.getInstance(currencyCode));
        products.put(sku, new JSONObject()
                .put("productId", sku)
                .put("type", "inapp")
                .put("title", title)
                .put("description", title)
                .put("price", format.format(priceMicros / 1000000.0))
                .put("price_amount_micros", priceMicros)
                .put("price_currency_code", currencyCode));
    }

    /** Makes the next purchase screen answer paid, with purchase data signed by this key. */
    public synchronized void approveNextPurchase(PrivateKey signingKey) {
        approvalKey = signingKey;
    }

    /** What the open purchase screen returns to the app. */
    public synchronized Instrumentation.ActivityResult purchaseScreenResult() throws Exception {
        if (openPurchase == null) {
            throw new IllegalStateException("No purchase screen is open");
        }
        Intent purchase = openPurchase;
        openPurchase = null;
        if (approvalKey == null) {
            return new Instrumentation.ActivityResult(Activity.RESULT_CANCELED,
                    new Intent().putExtra("RESPONSE_CODE", USER_CANCELED));
        }
        String token = UUID.randomUUID().toString();
        String data = new JSONObject()
                .put("orderId", "GPA." + UUID.randomUUID())
                .put("packageName", purchase.getStringExtra("packageName"))
                .put("productId", purchase.getStringExtra("productId"))
                .put("purchaseTime", System.currentTimeMillis())
                .put("purchaseState", 0)
                .put("developerPayload", purchase.getStringExtra("developerPayload"))
                .put("purchaseToken", token)
                .toString();
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(approvalKey);
        signer.update(data.getBytes(StandardCharsets.UTF_8));
        String signature = Base64.getEncoder().encodeToString(signer.sign());
        approvalKey = null;
        owned.put(token, new String[] {purchase.getStringExtra("productId"), data, signature});
        return new Instrumentation.ActivityResult(Activity.RESULT_OK, new Intent()
                .putExtra("RESPONSE_CODE", OK)
                .putExtra("INAPP_PURCHASE_DATA", data)
                .putExtra("INAPP_DATA_SIGNATURE", signature));
    }

    /** The SKUs consumed so far, in order. */
    public synchronized List<String> consumedSkus() {
        return new ArrayList<>(consumed);
    }

    private static Bundle response(int code) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", code);
        return bundle;
    }
}
