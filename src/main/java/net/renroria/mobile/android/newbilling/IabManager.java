/*
 * bindBillingService has to succeed first: its connection callback sets service and initialized,
 * and purchaseItem, both queryInventory methods and queryOwnedItems test initialized before they
 * touch service. A purchase spans two calls: purchaseItem stores its listener and starts the
 * store's screen, and the activity later hands the result to onActivityResult, which takes that
 * listener and answers it once. The URL form of queryInventory chains an HTTP GET, a parse and the
 * SKU form, which runs on the task executor. The static helpers copy chip and consumable values
 * from SkuItems onto IabItems by SKU, and sort by chips. dispose clears the state and unbinds.
 */
package net.renroria.mobile.android.newbilling;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;
import com.squareup.otto.Bus;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.renroria.mobile.android.common.util.TaskExecutorInterface;
import net.renroria.mobile.android.inappbilling.AndroidIab;
import net.renroria.mobile.android.inappbilling.IabFactoryInterface;
import net.renroria.mobile.android.inappbilling.PaymentItemContainer;
import net.renroria.mobile.android.inappbilling.PaymentItemContainerInterface;
import net.renroria.mobile.android.inappbilling.PaymentItemParserImpl;
import net.renroria.mobile.android.inappbilling.PurchaseType;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.log.session.SessionLogger;
import net.renroria.mobile.android.net.HttpRequestInterface;
import net.renroria.mobile.android.net.protocol.HttpGetRequest;
import net.renroria.mobile.android.net.protocol.HttpRequest;

import org.json.JSONObject;

/**
 * Talks to the Play Store's in-app billing service (version 3): binds it, reads the prices of the
 * game's items, buys, lists and consumes purchases. Every purchase the store reports is accepted
 * only if its signature matches the public key given to the constructor, which is kept encoded
 * and decoded with Vigenere only when a signature is checked.
 */
public class IabManager {

    /**
     * The default parser for the URL form of queryInventory; being static, one instance serves
     * every manager.
     */
    public static final PaymentItemParser<PaymentItemContainer> DEFAULT_PAYMENT_PARSER = new PaymentItemParserImpl();

    /**
     * Every store call sends this API version. Since all calls pass ITEM_TYPE_INAPP, only in-app
     * items are ever asked for.
     */
    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_INAPP = "inapp";
    /**
     * Request code the purchase screen is started with. getPurchaseIntentRequestCode returns it so
     * the caller can recognize the screen's answer; onActivityResult itself never checks a request
     * code.
     */
    private static final int PURCHASE_REQUEST_CODE = 10001;
    /**
     * Store response codes. RESULT_BILLING_UNAVAILABLE is reported as no associated account.
     * RESULT_ERROR is also used locally for failures that carry no store code.
     */
    private static final int RESULT_OK = 0;
    private static final int RESULT_BILLING_UNAVAILABLE = 3;
    private static final int RESULT_ERROR = 6;
    /**
     * Reported when the store's answer does not carry a valid signature.
     */
    private static final int RESULT_SIGNATURE_REFUSED = -1003;

    /**
     * The activity whose package name every store call sends, and the one dispose unbinds from.
     */
    private final Activity activity;
    /**
     * The encoded key and the offset handed to Vigenere.decodeKey; both are read only inside
     * isSignatureValid.
     */
    private final String publicRsaKey;
    private final int decodeOffset;
    private final Logger logger;
    /**
     * Used only by the URL form of queryInventory.
     */
    private final HttpRequestInterface httpInterface;
    /**
     * Every log() line goes to the session's purchase log as well as to logger.
     */
    private final SessionLogger sessionLogger;
    /**
     * Runs the blocking store call of the SKU form of queryInventory off the caller's thread.
     */
    private final TaskExecutorInterface taskExecutor;

    /**
     * The bound store interface: set on connection, cleared on disconnect and dispose.
     */
    private IInAppBillingService service;
    /**
     * Kept so that dispose can unbind it.
     */
    private ServiceConnection connection;
    /**
     * Set only after service is non-null and reports in-app support, and cleared together with
     * service. This is what lets methods that pass the isInitialized check use service.
     */
    private boolean initialized;
    /**
     * The one pending purchase: purchaseItem sets it and onActivityResult takes and clears it. A
     * second purchaseItem before the answer arrives replaces it, and the first listener then never
     * hears back.
     */
    private PurchaseItemListener purchaseItemListener;

    public IabManager(AndroidIab androidIab,
                      Activity activity,
                      String publicRsaKey,
                      int decodeOffset,
                      Logger logger,
                      Bus bus,
                      IabFactoryInterface.MarketType marketType,
                      HttpRequestInterface httpInterface,
                      SessionLogger sessionLogger,
                      TaskExecutorInterface taskExecutor) {
        this.activity = activity;
        this.publicRsaKey = publicRsaKey;
        this.decodeOffset = decodeOffset;
        this.logger = logger;
        this.httpInterface = httpInterface;
        this.sessionLogger = sessionLogger;
        this.taskExecutor = taskExecutor;
    }

    /**
     * The listener hears once, on the main thread, whether the store is there and sells in-app
     * items.
     */
    public void bindBillingService(Activity activity, final InitializeListener listener) {
        // The connection is stored before binding, so dispose can unbind even if the callback has
        // not run yet.
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // A null interface is reported as a connection error and leaves initialized false.
                service = IInAppBillingService.Stub.asInterface(binder);
                if (service == null) {
                    listener.onFailure(IabFailure.googlePlayConnectionError("Billing service is not available."));
                    return;
                }
                try {
                    // Only RESULT_OK marks the manager initialized. Response 3 becomes
                    // noGoogleAccountAssociated, and any other code, such as 6, becomes a
                    // connection error carrying that code.
                    int response = service.isBillingSupported(API_VERSION, IabManager.this.activity.getPackageName(), ITEM_TYPE_INAPP);
                    if (response == RESULT_OK) {
                        initialized = true;
                        log("Billing service connected.");
                        listener.onSuccess();
                    } else if (response == RESULT_BILLING_UNAVAILABLE) {
                        listener.onFailure(IabFailure.noGoogleAccountAssociated("Billing unavailable, response " + response));
                    } else {
                        listener.onFailure(IabFailure.googlePlayConnectionError("Billing not supported, response " + response));
                    }
                } catch (Exception e) {
                    // Any exception thrown by the support check is reported as a connection
                    // failure with its text, not rethrown.
                    listener.onFailure(IabFailure.googlePlayConnectionError(String.valueOf(e)));
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // After this, every gated method fails its isInitialized check until the service
                // connects again and passes the support check.
                initialized = false;
                service = null;
            }
        };
        // The explicit package means only the Play Store's billing service is bound.
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        // When bindService returns false no callback will come, so the listener is told here; when
        // it returns true, the answer comes from onServiceConnected.
        if (!activity.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            listener.onFailure(IabFailure.googlePlayConnectionError("Billing service could not be bound."));
        }
    }

    /**
     * True only between a passed support check and the next disconnect or dispose.
     */
    public boolean isInitialized() {
        return initialized;
    }

    public void dispose() {
        initialized = false;
        service = null;
        // connection is set to null after unbinding, so a second dispose skips unbindService.
        if (connection != null) {
            activity.unbindService(connection);
            connection = null;
        }
    }

    public int getPurchaseIntentRequestCode() {
        return PURCHASE_REQUEST_CODE;
    }

    /**
     * Opens the store's purchase screen; its answer comes back through onActivityResult. The
     * payload returns with the purchase data.
     */
    public void purchaseItem(String sku, PurchaseItemListener listener, String developerPayload) {
        // Fails at once with RESULT_ERROR and does not keep the listener.
        if (!isInitialized()) {
            listener.onFailure("Billing service is not initialized.", RESULT_ERROR);
            return;
        }
        try {
            // The returned bundle holds RESPONSE_CODE and, on success, the PendingIntent of the
            // purchase screen under BUY_INTENT.
            Bundle buyIntentBundle = service.getBuyIntent(API_VERSION, activity.getPackageName(), sku, ITEM_TYPE_INAPP, developerPayload);
            int response = buyIntentBundle.getInt("RESPONSE_CODE");
            // A non-OK store code is passed to the listener unchanged, as both text and code.
            if (response != RESULT_OK) {
                listener.onFailure("Store refused to sell " + sku + ", response " + response, response);
                return;
            }
            PendingIntent buyIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            // The listener is stored before the screen starts, because the answer arrives through
            // onActivityResult after this method returns.
            purchaseItemListener = listener;
            log("Purchase of " + sku + " started.");
            // With an empty fill-in intent and zero flags, the PendingIntent is sent as the store
            // built it.
            activity.startIntentSenderForResult(buyIntent.getIntentSender(), PURCHASE_REQUEST_CODE, new Intent(), 0, 0, 0);
        } catch (Exception e) {
            // The start failed, so no answer will arrive: the pending listener is cleared and
            // RESULT_ERROR is reported.
            purchaseItemListener = null;
            listener.onFailure("Purchase of " + sku + " could not start: " + e, RESULT_ERROR);
        }
    }

    /**
     * The purchase screen's answer. A purchase counts only when the store says it is paid and its
     * signature is valid.
     */
    public void onActivityResult(int resultCode, Intent data) {
        PurchaseItemListener listener = purchaseItemListener;
        // Taking and clearing the listener before any check means each purchase is answered at
        // most once, and any later delivery finds nothing pending.
        purchaseItemListener = null;
        if (listener == null) {
            return;
        }
        if (data == null) {
            listener.onFailure("Purchase screen returned no data.", RESULT_ERROR);
            return;
        }
        // A missing RESPONSE_CODE extra counts as OK, which leaves the decision to resultCode and
        // the signature.
        int response = data.getIntExtra("RESPONSE_CODE", RESULT_OK);
        // Both codes must be OK. A cancelled screen fails even with response 0, and resultCode OK
        // with response 1 fails reporting 1.
        if (resultCode != Activity.RESULT_OK || response != RESULT_OK) {
            listener.onFailure("Purchase not completed, result " + resultCode + ", response " + response, response);
            return;
        }
        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
        // Missing data or a missing signature is refused exactly like a bad signature, with
        // RESULT_SIGNATURE_REFUSED.
        if (purchaseData == null || signature == null || !isSignatureValid(purchaseData, signature)) {
            listener.onFailure("Purchase signature refused.", RESULT_SIGNATURE_REFUSED);
            return;
        }
        try {
            // The SKU reported is the productId inside the signed data, not the SKU the purchase
            // was started with.
            String sku = new JSONObject(purchaseData).getString("productId");
            log("Purchase of " + sku + " completed.");
            listener.onSuccess(sku, purchaseData, signature, response);
        } catch (Exception e) {
            // A signed purchase whose data can't be parsed or has no productId fails with
            // RESULT_ERROR.
            listener.onFailure("Purchase data unreadable: " + e, RESULT_ERROR);
        }
    }

    /**
     * Answers on the task executor with the store's items for the SKUs the store sells.
     */
    public void queryInventory(final List<SkuItem> skuList, final QueryInventoryListener listener) {
        if (!isInitialized()) {
            listener.onFailure(IabFailure.iabManagerNotInitialized("Billing service is not initialized."));
            return;
        }
        // The store call blocks, so it runs on the task executor; the listener is called on that
        // executor's thread for both success and failure.
        taskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only the SKU strings go to the store; the SkuItems' other fields are not
                    // read here.
                    ArrayList<String> skus = new ArrayList<String>();
                    for (SkuItem skuItem : skuList) {
                        skus.add(skuItem.getSku());
                    }
                    Bundle query = new Bundle();
                    query.putStringArrayList("ITEM_ID_LIST", skus);
                    Bundle details = service.getSkuDetails(API_VERSION, activity.getPackageName(), ITEM_TYPE_INAPP, query);
                    int response = details.getInt("RESPONSE_CODE");
                    if (response != RESULT_OK) {
                        listener.onFailure(IabFailure.googlePlayConnectionError("Item details not given, response " + response));
                        return;
                    }
                    List<IabItem> items = new ArrayList<IabItem>();
                    // Items come in the store's order, one per details entry. A missing
                    // DETAILS_LIST throws, and the catch reports it as a connection error.
                    for (String detail : details.getStringArrayList("DETAILS_LIST")) {
                        // A detail without productId throws in createIabItem and fails the whole
                        // query, not just that one item.
                        items.add(createIabItem(new JSONObject(detail)));
                    }
                    listener.onSuccess(items);
                } catch (Exception e) {
                    listener.onFailure(IabFailure.googlePlayConnectionError(String.valueOf(e)));
                }
            }
        });
    }

    /**
     * GETs the game's item list from url, parses it with the parser, then merges the store's
     * prices into it.
     */
    public <T extends PaymentItemContainerInterface> void queryInventory(String url, final PaymentItemParser<T> parser,
                                                                         final PaymentItemContainerListener<T> listener) {
        if (!isInitialized()) {
            listener.onFailure(IabFailure.iabManagerNotInitialized("Billing service is not initialized."));
            return;
        }
        // HTTP and parse failures reach the listener on the HTTP callback's thread; the store
        // result reaches it from the task executor.
        httpInterface.get(new HttpGetRequest.HttpGetRequestBuilder(url).build(), new HttpRequestInterface.HttpRequestListener() {
            @Override
            public void onHttpResponse(HttpRequest httpRequest, int httpStatus, String rawHttpResponse) {
                // Only status 200 goes on; any other status, for example 204 or 304, fails as a
                // service URL error.
                if (httpStatus != 200) {
                    listener.onFailure(IabFailure.serviceUrlConnectionError("Item list answered " + httpStatus));
                    return;
                }
                final T container;
                try {
                    // A body that isn't a JSON object, or that the parser rejects, fails as a
                    // payment JSON parse error.
                    container = parser.parsePayment(new JSONObject(rawHttpResponse));
                } catch (Exception e) {
                    listener.onFailure(IabFailure.paymentJsonParseError(String.valueOf(e)));
                    return;
                }
                // The container's own items become the SKU list. This call tests isInitialized
                // again, so a dispose in between fails with iabManagerNotInitialized.
                queryInventory(container.getAllIabItemsAsSkuItems(), new QueryInventoryListener() {
                    @Override
                    public void onSuccess(List<IabItem> storeItems) {
                        // Store details are merged into the same container object that is then
                        // handed to the listener.
                        container.mergeIabItems(storeItems);
                        listener.onSuccess(container);
                    }

                    @Override
                    public void onFailure(IabFailure failure) {
                        listener.onFailure(failure);
                    }
                });
            }

            @Override
            public void onHttpFailure(HttpRequest httpRequest, Throwable exception) {
                listener.onFailure(IabFailure.serviceUrlConnectionError(String.valueOf(exception)));
            }
        });
    }

    /**
     * Blocks while the store answers. Purchases whose signature is refused are left out.
     */
    public List<OwnedItem> queryOwnedItems(PurchaseType purchaseType) {
        // The list is never null. When the manager is not initialized, on a non-OK code or after
        // any exception, it holds whatever was accepted so far, possibly nothing.
        List<OwnedItem> ownedItems = new ArrayList<OwnedItem>();
        if (!isInitialized()) {
            return ownedItems;
        }
        try {
            Bundle purchases = service.getPurchases(API_VERSION, activity.getPackageName(), ITEM_TYPE_INAPP, null);
            if (purchases.getInt("RESPONSE_CODE") != RESULT_OK) {
                log("Owned items not given, response " + purchases.getInt("RESPONSE_CODE"));
                return ownedItems;
            }
            // The three lists are parallel: index i in each describes the same purchase, so one
            // index walks them all.
            List<String> skus = purchases.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
            List<String> data = purchases.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            List<String> signatures = purchases.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            for (int i = 0; i < skus.size(); i++) {
                // Each purchase is checked on its own; a refused one is logged and skipped, and
                // the others still count.
                if (isSignatureValid(data.get(i), signatures.get(i))) {
                    ownedItems.add(new OwnedItem(skus.get(i), data.get(i), signatures.get(i)));
                } else {
                    log("Owned item signature refused: " + skus.get(i));
                }
            }
        } catch (Exception e) {
            // An exception partway through, such as a missing list, returns the purchases accepted
            // before it.
            log("Owned items query failed: " + e);
        }
        return ownedItems;
    }

    /**
     * With no IabItem the item's kind is unknown, so the consumable check is skipped and the item
     * is consumed.
     */
    public void consumeOwnedItem(OwnedItem ownedItem) {
        consumeOwnedItem(ownedItem, null);
    }

    /**
     * An item known to be not consumable stays owned.
     */
    public void consumeOwnedItem(OwnedItem ownedItem, IabItem iabItem) {
        // Only a known IabItem can stop the consume; a null iabItem means go ahead.
        if (iabItem != null && !iabItem.isConsumable()) {
            log("Not consuming " + ownedItem.getSku() + ", it is not consumable.");
            return;
        }
        try {
            // The token comes from the stored purchase JSON; data without purchaseToken throws and
            // is only logged.
            String token = new JSONObject(ownedItem.getData()).getString("purchaseToken");
            // The response code is only logged. Callers learn nothing of success or failure, since
            // every path ends in a log line.
            int response = service.consumePurchase(API_VERSION, activity.getPackageName(), token);
            log("Consumed " + ownedItem.getSku() + ", response " + response);
        } catch (Exception e) {
            log("Consuming " + ownedItem.getSku() + " failed: " + e);
        }
    }

    /**
     * Every SkuItem with a matching SKU is applied in list order, so with duplicate SKUs the last
     * one wins. IabItems with no match keep their chips. The cost is one comparison per pair of
     * items.
     */
    public static void updateChipsOfIabItems(List<IabItem> iabItems, List<SkuItem> skuItems) {
        for (IabItem iabItem : iabItems) {
            for (SkuItem skuItem : skuItems) {
                if (skuItem.getSku().equals(iabItem.getSku())) {
                    iabItem.setChip(skuItem.getCoin());
                }
            }
        }
    }

    /**
     * Fewest chips first.
     */
    public static void sortIabItems(List<IabItem> iabItems) {
        // The list is sorted in place. Collections.sort is stable, so items with equal chips keep
        // their relative order.
        Collections.sort(iabItems, new Comparator<IabItem>() {
            @Override
            public int compare(IabItem first, IabItem second) {
                return Long.compare(first.getChip(), second.getChip());
            }
        });
    }

    /**
     * Matches like updateChipsOfIabItems: the last matching SkuItem wins, and unmatched items keep
     * their current flag.
     */
    public static void updateConsumableInfo(List<IabItem> iabItems, List<SkuItem> skuItems) {
        for (IabItem iabItem : iabItems) {
            for (SkuItem skuItem : skuItems) {
                if (skuItem.getSku().equals(iabItem.getSku())) {
                    iabItem.setConsumable(skuItem.isConsumable());
                }
            }
        }
    }

    /**
     * title, description and price fall back to empty strings when absent; productId is required
     * and throws if missing.
     */
    private static IabItem createIabItem(JSONObject details) throws Exception {
        IabItem iabItem = new IabItem(details.optString("title"), details.optString("description"),
                details.optString("price"), details.getString("productId"));
        // Missing micros read as 0. For example, 1990000 micros stores "1990000" as micros and
        // "1.99" as the actual amount; 0 gives "0" and "0.0".
        long priceMicros = details.optLong("price_amount_micros");
        iabItem.setCurrencyCode(details.optString("price_currency_code"));
        iabItem.setPriceAmountMicros(String.valueOf(priceMicros));
        iabItem.setPriceAmountActual(String.valueOf(priceMicros / 1000000.0));
        return iabItem;
    }

    /**
     * The key is decoded and parsed again on every call. Any failure, from a bad key to a
     * malformed Base64 signature, is logged and counts as refused, so callers only ever see true
     * or false.
     */
    private boolean isSignatureValid(String purchaseData, String signature) {
        try {
            byte[] key = Base64.decode(Vigenere.decodeKey(publicRsaKey, decodeOffset), Base64.DEFAULT);
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(publicKey);
            // The signature covers the purchase data's UTF-8 bytes, checked with SHA1withRSA.
            verifier.update(purchaseData.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            logger.w("Signature check failed.", e);
            return false;
        }
    }

    /**
     * Sends each message to both the debug log and the session's purchase log.
     */
    private void log(String message) {
        logger.d(message);
        sessionLogger.appendPurchaseLog(message);
    }

    /**
     * Called from onServiceConnected, or from bindBillingService itself when binding fails at
     * once.
     */
    public interface InitializeListener {
        void onSuccess();

        void onFailure(IabFailure failure);
    }

    /**
     * On failure, responseCode is the store's own code, RESULT_ERROR or RESULT_SIGNATURE_REFUSED.
     */
    public interface PurchaseItemListener {
        void onSuccess(String sku, String purchaseData, String signature, int responseCode);

        void onFailure(String message, int responseCode);
    }

    public interface QueryInventoryListener {
        void onSuccess(List<IabItem> iabItems);

        void onFailure(IabFailure failure);
    }

    public interface PaymentItemContainerListener<T extends PaymentItemContainerInterface> {
        void onSuccess(T paymentItemContainer);

        void onFailure(IabFailure failure);
    }

    /**
     * Any exception thrown here is reported by queryInventory as a payment JSON parse error.
     */
    public interface PaymentItemParser<T extends PaymentItemContainerInterface> {
        T parsePayment(JSONObject paymentData) throws Exception;
    }
}
