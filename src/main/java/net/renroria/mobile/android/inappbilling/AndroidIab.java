/*
 * Wraps an IabManager to run in-app purchases, cache the store inventory, and send purchases
 * through server-side verification before consuming them. Callers first call onCreate to store the
 * activity, then initializePurchaseService, which builds the manager, binds the billing service
 * and fetches the item list. The purchase method, queryInventory and the owned-item retry all
 * depend on that manager existing. Once the item list arrives, owned purchases are matched against
 * the shared inventory cache and consumable ones are verified again. Verification outcomes are
 * posted to the bus as PurchaseVerificationEvent, and store results arrive through listener
 * callbacks rather than return values.
 */
package net.renroria.mobile.android.inappbilling;

import android.app.Activity;
import android.content.Intent;

import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.List;

import net.renroria.mobile.android.buildinfo.ApplicationBuildInterface;
import net.renroria.mobile.android.common.util.PreferencesInterface;
import net.renroria.mobile.android.common.util.TaskExecutorInterface;
import net.renroria.mobile.android.common.util.Utils;
import net.renroria.mobile.android.inappbilling.events.PurchaseFailureEvent;
import net.renroria.mobile.android.inappbilling.events.PurchaseSuccessEvent;
import net.renroria.mobile.android.inappbilling.verify.PurchaseBundle;
import net.renroria.mobile.android.inappbilling.verify.PurchaseVerificationEvent;
import net.renroria.mobile.android.inappbilling.verify.PurchaseVerifierInterface;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.log.session.SessionLogger;
import net.renroria.mobile.android.net.HttpRequestInterface;
import net.renroria.mobile.android.newbilling.IabFailure;
import net.renroria.mobile.android.newbilling.IabItem;
import net.renroria.mobile.android.newbilling.IabManager;
import net.renroria.mobile.android.newbilling.OwnedItem;
import net.renroria.mobile.android.newbilling.SkuItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * Responsible for restoring non-consumed purchases.
 * <p/>
 * After the inventory is received, owned items are verified; consumable ones are consumed once verification completes.
 */
public class AndroidIab extends AndroidIabBase {

    /**
     * Cache of the items received from inventory queries. Only initializePurchaseService empties
     * it, and every query appends to it, so a SKU can appear more than once and lookups return the
     * first match.
     */
    private List<IabItem> inventory = new ArrayList<IabItem>();
    /**
     * Collects owned items whose cached inventory entry is non-consumable; this class neither
     * verifies nor consumes them.
     */
    private List<OwnedItem> nonConsumableItems = new ArrayList<OwnedItem>();

    private String publicRsaKey;
    /**
     * Passed unchanged, together with publicRsaKey, to the IabManager built in
     * initializePurchaseService.
     */
    private int decodeOffset;

    private IabFactoryInterface.MarketType marketType = IabFactoryInterface.MarketType.GOOGLE;
    /**
     * Null until initializePurchaseService runs. The purchase method and queryInventory use it
     * without a check, while onDestroy and onActivityResult guard against null.
     */
    private IabManager manager;

    private PurchaseVerifierInterface purchaseVerifierInterface;
    private HttpRequestInterface httpInterface;

    private ApplicationBuildInterface buildInterface;
    private TaskExecutorInterface taskExecutor;
    private PreferencesInterface preferences;

    public AndroidIab(Bus bus,
                      Logger logger,
                      String publicRsaKey,
                      int decodeOffset,
                      PurchaseVerifierInterface purchaseVerifierInterface,
                      SessionLogger sessionLogger,
                      ApplicationBuildInterface buildInterface,
                      HttpRequestInterface httpInterface,
                      TaskExecutorInterface taskExecutor,
                      PreferencesInterface preferences) {
        super(bus, logger);
        this.publicRsaKey = publicRsaKey;
        this.decodeOffset = decodeOffset;
        this.purchaseVerifierInterface = purchaseVerifierInterface;
        this.sessionLogger = sessionLogger;
        this.buildInterface = buildInterface;
        this.httpInterface = httpInterface;
        this.taskExecutor = taskExecutor;
        this.preferences = preferences;
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
    }

    /**
     * Runs once the item list has been cached, so findInventoryItem can classify each owned
     * purchase three ways: consumable items are verified again, non-consumable ones are parked in
     * nonConsumableItems, and SKUs missing from the cache are queried separately.
     */
    private void startRetryProcessForOwnedItems() {
        logger.d("Querying owned items...");
        List<OwnedItem> ownedItems = manager.queryOwnedItems(PurchaseType.IN_APP);

        if (ownedItems.isEmpty()) {
            logger.d("There is not any owned items.");
            return;
        }

        for (final OwnedItem ownedItem : ownedItems) {
            // Each item has its own try, so a malformed purchase (for example JSON without
            // developerPayload) is logged and skipped without stopping the remaining items.
            try {
                logger.d("Owned Item : " + ownedItem);
                final IabItem inventoryItem = findInventoryItem(ownedItem.getSku());
                logger.d("Inventory Item : " + inventoryItem);
                // findInventoryItem returns IabItem.EMPTY_ITEM rather than null for an unknown
                // SKU, so isEmpty selects the unknown-SKU branch.
                if (!inventoryItem.isEmpty()) {
                    if (inventoryItem.isConsumable()) {
                        startVerificationFlowForOwnedItem(ownedItem);
                    } else {
                        logger.d("Update restorableItems with : " + inventoryItem);
                        nonConsumableItems.add(ownedItem);
                    }
                } else {
                    startVerificationFlowForNonInventoryItem(ownedItem);
                }
            } catch (Exception e) {
                log("Failed to start verification flow for " + ownedItem, e);
            }
        }
    }

    private void startVerificationFlowForNonInventoryItem(final OwnedItem ownedItem) {
        // The owned item is not in the cached inventory: query its details and verify it if it is consumable.
        final SkuItem skuItem = new SkuItem(ownedItem.getSku());
        final List<SkuItem> skuList = new ArrayList<SkuItem>(1);
        skuList.add(skuItem);
        // The public queryInventory appends the returned item to the cache before this listener
        // runs. Only the first result is checked, and a non-consumable result is not verified
        // here.
        queryInventory(skuList, new IabManager.QueryInventoryListener() {
            @Override
            public void onSuccess(List<IabItem> listOfItems) {
                try {
                    if (!listOfItems.isEmpty() &&
                            listOfItems.get(0).isConsumable()) {
                        startVerificationFlowForOwnedItem(ownedItem);
                    }
                } catch (Exception e) {
                    logger.e("Failed to handle inventory (startVerificationFlowForNonInventoryItem)", e);
                    sessionLogger.appendPurchaseLog("Failed to handle inventory (startVerificationFlowForNonInventoryItem)" + Utils.getStackTrace(e));
                }
            }

            @Override
            public void onFailure(IabFailure error) {
                String logMessage = "queryInventory failed (startVerificationFlowForNonInventoryItem) " + error.getErrorMessage();
                logger.w(logMessage);
                sessionLogger.appendPurchaseLog(logMessage);
            }
        });
    }

    /**
     * Linear search by SKU that returns EMPTY_ITEM when nothing matches, unlike
     * getCachedItemDetails, which returns null. A null sku throws, and the caller's try catches
     * it.
     */
    private IabItem findInventoryItem(final String sku) {
        for (IabItem iabItem : inventory) {
            if (sku.equals(iabItem.getSku())) {
                return iabItem;
            }
        }
        return IabItem.EMPTY_ITEM;
    }

    private void consumeOwnedItem(final OwnedItem ownedItem) {
        manager.consumeOwnedItem(ownedItem);
    }

    /**
     * Rebuilds a success event from a stored purchase, whose developerPayload field is expected to
     * hold the PurchaseBundle JSON that the purchase method sent. Missing or malformed JSON throws
     * a JSONException to the caller.
     */
    private void startVerificationFlowForOwnedItem(final OwnedItem ownedItem) throws Exception {
        JSONObject purchaseData = new JSONObject(ownedItem.getData());
        PurchaseBundle purchaseBundle = PurchaseBundle.fromJson(purchaseData.getString("developerPayload"));
        logger.d("Payload for owned item : " + purchaseData.getString("developerPayload"));
        // Marks the bundle as a restored purchase. The true flag on each posted event does the
        // same, in contrast to the false used by startVerificationFlow.
        purchaseBundle.setRetryPurchase(true);
        PurchaseSuccessEvent.PurchaseSuccessEventBuilder builder = new PurchaseSuccessEvent.PurchaseSuccessEventBuilder(ownedItem.getSku(),
                ownedItem.getSignature(), purchaseBundle);
        builder.json(ownedItem.getData());
        builder.paymentType(PaymentType.PLAY_STORE);
        final PurchaseSuccessEvent purchaseSuccessEvent = builder.build();
        // The order id comes from the same purchase JSON; readOrderIdFromPurchaseDataJson yields
        // "" when it is absent.
        purchaseSuccessEvent.getPurchaseBundle().getBundleData().put("PB_ORDER_ID", readOrderIdFromPurchaseDataJson(ownedItem.getData()));
        purchaseVerifierInterface.verify(purchaseSuccessEvent, new PurchaseVerifierInterface.VerificationListener() {

            @Override
            public void onVerificationSuccess(String message) {
                sessionLogger.appendPurchaseLog(ownedItem + " verification success.");
                // Both a confirmed and a rejected verification consume the item. The onError
                // callback below leaves it unconsumed, so it can still be reported as owned on a
                // later retry pass.
                consumeOwnedItem(ownedItem);
                bus.post(PurchaseVerificationEvent.success(purchaseSuccessEvent, true, message));
            }

            @Override
            public void onVerificationFailed(String message) {
                sessionLogger.appendPurchaseLog(ownedItem + " verification failed.");
                consumeOwnedItem(ownedItem);
                bus.post(PurchaseVerificationEvent.failed(purchaseSuccessEvent, true, message));
            }

            @Override
            public void onError(Throwable error, String message) {
                sessionLogger.appendPurchaseLog(ownedItem + " verification error. " + error.getMessage());
                bus.post(PurchaseVerificationEvent.error(purchaseSuccessEvent, error, true, message));
            }
        });
    }

    /**
     * Disposes the manager only if it was created and finished initializing; the reference itself
     * is kept.
     */
    public void onDestroy() {
        if (manager != null) {
            if (manager.isInitialized()) {
                manager.dispose();
            }
        }
    }

    /**
     * Returns true only when requestCode matches the manager's purchase intent, so the caller can
     * route other results elsewhere. It returns false before initializePurchaseService has run.
     */
    public boolean onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (manager == null) {
            return false;
        }
        if (manager.getPurchaseIntentRequestCode() == requestCode) {
            manager.onActivityResult(resultCode, data);
            return true;
        }
        return false;
    }

    @SuppressWarnings({"AccessStaticViaInstance"})
    private void startVerificationFlow(final PurchaseBundle purchaseBundle, final String sku, final String purchaseData, final String signature) {
        final IabItem item = getCachedItemDetails(sku);
        logger.d("Cached Inventory item to purchase " + item);
        String price = item != null ? item.getMarketPrice() : "";
        logger.d("Purchase success. Purchase data : " + purchaseData);
        PurchaseSuccessEvent.PurchaseSuccessEventBuilder builder = new PurchaseSuccessEvent.PurchaseSuccessEventBuilder(sku, signature, purchaseBundle);
        builder.json(purchaseData);
        builder.price(price);
        builder.paymentType(PaymentType.PLAY_STORE);
        final PurchaseSuccessEvent purchaseSuccessEvent = builder.build();
        purchaseSuccessEvent.getPurchaseBundle().getBundleData().put("PB_ORDER_ID", readOrderIdFromPurchaseDataJson(purchaseData));
        purchaseVerifierInterface.verify(purchaseSuccessEvent, new PurchaseVerifierInterface.VerificationListener() {
            @Override
            public void onVerificationSuccess(String message) {
                // Follows the same consume rule as the restore flow: consumed after success or
                // failure, left owned on error. Events here carry false to mark a new purchase.
                manager.consumeOwnedItem(new OwnedItem(sku, purchaseData, signature), item);
                bus.post(PurchaseVerificationEvent.success(purchaseSuccessEvent, false, message));
            }

            @Override
            public void onVerificationFailed(String message) {
                manager.consumeOwnedItem(new OwnedItem(sku, purchaseData, signature), item);
                bus.post(PurchaseVerificationEvent.failed(purchaseSuccessEvent, false, message));
            }

            @Override
            public void onError(Throwable error, String message) {
                bus.post(PurchaseVerificationEvent.error(purchaseSuccessEvent, error, false, message));
            }
        });
    }

    /**
     * Returns "" when data is not valid JSON or has no orderId, because the constructor or
     * getString throws JSONException in both cases.
     */
    private String readOrderIdFromPurchaseDataJson(String data) {
        String orderId = "";
        try {
            JSONObject purchaseDataJson = new JSONObject(data);
            orderId = purchaseDataJson.getString("orderId");
        } catch (JSONException e) {
            // Don't have an order id in the data
        }
        return orderId;
    }

    /**
     * Needs initializePurchaseService to have run first. The bundle is sent as developer payload
     * so startVerificationFlowForOwnedItem can rebuild it if the purchase is restored later. A
     * successful purchase continues into startVerificationFlow, while a failed one posts an
     * unsuccessful-purchase event with false.
     */
    public void purchase(final String sku, final PurchaseBundle purchaseBundle) {
        manager.purchaseItem(sku, new IabManager.PurchaseItemListener() {
            @Override
            public void onSuccess(String purchasedSku, String purchaseData, String signature, int responseCode) {
                startVerificationFlow(purchaseBundle, purchasedSku, purchaseData, signature);
            }

            @Override
            public void onFailure(String message, int responseCode) {
                log("Purchase failed. Reason: " + message + " responseCode : " + responseCode);
                PurchaseFailureEvent event = new PurchaseFailureEvent(message, PaymentType.PLAY_STORE, responseCode);
                bus.post(PurchaseVerificationEvent.unsuccessfulPurchase(event, false));
            }
        }, getDeveloperPayload(purchaseBundle));
    }

    /**
     * Runs updateChipsOfIabItems, sortIabItems and updateConsumableInfo, each against skuList,
     * before caching. This way both the cached items and those handed to listener already carry
     * the isConsumable value that the retry logic reads. Results are appended to the cache, not
     * swapped in.
     */
    public void queryInventory(final List<SkuItem> skuList, final IabManager.QueryInventoryListener listener) {
        logger.d("Requesting inventory...");
        manager.queryInventory(skuList, new IabManager.QueryInventoryListener() {
            @Override
            public void onSuccess(List<IabItem> listOfItems) {
                IabManager.updateChipsOfIabItems(listOfItems, skuList);
                IabManager.sortIabItems(listOfItems);
                IabManager.updateConsumableInfo(listOfItems, skuList);

                inventory.addAll(listOfItems);
                logger.d("Inventory received. There are " + listOfItems.size() + " items.");
                for (IabItem item : listOfItems) {
                    logger.d("Inventory item : " + item.getSku() + " : " + item.getDescription() + " : " + item.getMarketPrice() + " : " + item.isConsumable());
                }
                listener.onSuccess(listOfItems);
            }

            @Override
            public void onFailure(IabFailure failure) {
                log("Failed to query inventory. Reason: " + failure);
                listener.onFailure(failure);
            }
        });
    }

    /**
     * Fetches the item list from skuFetchUrl using the given parser and appends the container's
     * items to the cache before the caller's listener runs. The logged count is the size of the
     * whole cache, including earlier queries.
     */
    private void queryInventory(final String skuFetchUrl, IabManager.PaymentItemParser paymentItemParser, final IabManager.PaymentItemContainerListener paymentItemContainerListener) {
        logger.d("Requesting inventory...");
        IabManager.PaymentItemContainerListener containerListener = new IabManager.PaymentItemContainerListener() {
            @Override
            public void onSuccess(PaymentItemContainerInterface paymentItemContainer) {

                inventory.addAll(paymentItemContainer.getAllItemsAsIabItems());
                logger.d("Inventory received. There are " + inventory.size() + " items.");
                for (IabItem item : inventory) {
                    logger.d("Inventory item : " + item.getSku() + " : " + item.getDescription() + " : " + item.getMarketPrice());
                }
                paymentItemContainerListener.onSuccess(paymentItemContainer);
            }

            @Override
            public void onFailure(IabFailure failure) {
                log("Failed to query inventory. Reason: " + failure);
                paymentItemContainerListener.onFailure(failure);
            }
        };
        manager.queryInventory(skuFetchUrl, paymentItemParser, containerListener);
    }

    /**
     * Returns null, not EMPTY_ITEM, when the SKU is not cached; startVerificationFlow relies on
     * that null to fall back to an empty price.
     */
    public IabItem getCachedItemDetails(String sku) {
        for (IabItem item : inventory) {
            if (item.getSku().equals(sku)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Needs onCreate to have stored the activity, since it is handed to IabManager and
     * bindBillingService. Clearing the cache first makes each initialization start from an empty
     * inventory. A successful bind leads to the item-list query, while a failed bind is reported
     * straight to the caller's listener.
     */
    public void initializePurchaseService(final String skuFetchUrl,
                                          final IabManager.PaymentItemParser paymentParser,
                                          final IabManager.PaymentItemContainerListener paymentItemContainerListener) {
        inventory.clear();
        bus.register(this);

        IabManager.InitializeListener initializeListener = new IabManager.InitializeListener() {
            @Override
            public void onSuccess() {
                log("IabManager successfully initialized.");
                queryInventory(skuFetchUrl, paymentParser, createPaymentItemContainerListener(paymentItemContainerListener));
            }

            @Override
            public void onFailure(IabFailure failure) {
                log("IabManager failed to initialize. Reason: " + failure);
                paymentItemContainerListener.onFailure(failure);
            }
        };
        manager = new IabManager(this,
                activity,
                publicRsaKey,
                decodeOffset,
                logger,
                bus,
                marketType,
                httpInterface,
                sessionLogger,
                taskExecutor);

        manager.bindBillingService(activity, initializeListener);
    }

    /**
     * Wraps the caller's listener so the owned-item retry runs on success, after the private
     * queryInventory has filled the cache and before the caller is notified. A null
     * applicationListener is allowed, in which case only the retry runs; no retry happens on
     * failure.
     */
    private IabManager.PaymentItemContainerListener createPaymentItemContainerListener(final IabManager.PaymentItemContainerListener applicationListener) {
        return new IabManager.PaymentItemContainerListener() {
            @Override
            public void onSuccess(PaymentItemContainerInterface paymentInventoryContainer) {
                startRetryProcessForOwnedItems();

                if (applicationListener != null) {
                    applicationListener.onSuccess(paymentInventoryContainer);
                    sessionLogger.append("Iab Items are ready : " + paymentInventoryContainer.toJsonObject().toString());
                }
            }

            @Override
            public void onFailure(IabFailure failure) {
                if (applicationListener != null) {
                    log("Failed to get iab items " + failure);
                    applicationListener.onFailure(failure);
                }
            }
        };
    }

    /**
     * Any exception from toJson, including one from a null bundle, yields "", so the purchase
     * still proceeds with an empty payload.
     */
    private String getDeveloperPayload(PurchaseBundle purchaseBundle) {
        try {
            return purchaseBundle.toJson();
        } catch (Exception e) {
            // IGNORE EXCEPTION
        }
        return "";
    }
}
