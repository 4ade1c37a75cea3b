/*
 * Bridges the Amazon in-app purchasing service to the app's billing layer: it loads product data,
 * starts purchases, verifies receipts and reports results on the event bus. Each of the three
 * initializePurchaseService variants collects SKUs, registers this object as the store listener
 * and asks for user data; onUserDataResponse then requests product data and pending purchase
 * updates. Product data is turned into IabItems, cached by SKU and handed to whichever inventory
 * listener is set. A purchase saves its bundle to a file before the store is called, and each
 * receipt is saved again until verification ends. Receipts left from earlier sessions come back
 * through purchase updates and are replayed as retries.
 */
package net.renroria.mobile.android.inappbilling.amazon;

import android.app.Activity;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserData;
import com.amazon.device.iap.model.UserDataResponse;
import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.renroria.mobile.android.apptracking.KontagentGamingLibHelper;
import net.renroria.mobile.android.buildinfo.ApplicationBuildInterface;
import net.renroria.mobile.android.common.util.TaskExecutorInterface;
import net.renroria.mobile.android.common.util.Utils;
import net.renroria.mobile.android.file.Files;
import net.renroria.mobile.android.inappbilling.AndroidIabBase;
import net.renroria.mobile.android.inappbilling.CrmDataBundle;
import net.renroria.mobile.android.inappbilling.CrmDataBundleContainer;
import net.renroria.mobile.android.inappbilling.IabFactoryInterface;
import net.renroria.mobile.android.inappbilling.InAppBillingListener;
import net.renroria.mobile.android.inappbilling.PaymentItemContainer;
import net.renroria.mobile.android.inappbilling.PaymentType;
import net.renroria.mobile.android.inappbilling.crm.CrmPaymentApi;
import net.renroria.mobile.android.inappbilling.crm.CrmPaymentApiImpl;
import net.renroria.mobile.android.inappbilling.crm.CrmPaymentApiListener;
import net.renroria.mobile.android.inappbilling.crm.CrmPaymentModel;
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

public class AmazonIab extends AndroidIabBase implements PurchasingListener {

    /**
     * SKUs sent to getProductData once user data arrives. Besides the caller's SKUs, it also holds
     * SKUs found in saved receipt files, so those receipts get prices cached before replay.
     */
    private Set<String> productSkus = new HashSet<>();
    /**
     * Items from the latest product data, keyed by SKU. createPurchaseSuccessEvent reads its price
     * from here, so a receipt's SKU must be cached before it can be verified.
     */
    private Map<String, IabItem> cachedIabItems = new ConcurrentHashMap<>();
    private IabManager iabManager;
    /**
     * Entitled items that passed verification or were already verified, returned as is by
     * getNonConsumableItems; an item is added only when contains does not find it already.
     */
    private List<OwnedItem> entitledItems = new ArrayList<>();

    private PurchaseVerifierInterface purchaseVerifierInterface;
    /**
     * Created in onCreate and null until then; purchase refuses to run while it is null.
     */
    private IReceiptFiles receiptFiles;
    /**
     * Both set only by a successful user data response and null before it; marketPlace drives the
     * currency code of each converted item.
     */
    private String amazonUserId;
    private String marketPlace;

    /**
     * The product data result goes to queryInventoryListener when it is non-null, otherwise to
     * paymentItemContainerListener, which is only used together with paymentItemContainerModel.
     */
    private IabManager.QueryInventoryListener queryInventoryListener;
    private IabManager.PaymentItemContainerListener paymentItemContainerListener;
    private PaymentItemContainer paymentItemContainerModel;

    private ApplicationBuildInterface buildInterface;
    private KontagentGamingLibHelper kontagentGamingLibHelper;
    private IabFactoryInterface.MarketType marketType = IabFactoryInterface.MarketType.AMAZON;
    private HttpRequestInterface httpInterface;
    private TaskExecutorInterface taskExecutor;
    private Files fileModule;

    /**
     * Bundle of the most recent purchase call. Non-retry receipts use it, and failed purchases
     * delete the bundle file under its PB_SKU value.
     */
    private PurchaseBundle currentBundle;
    private AmazonBillingUtil amazonBillingUtil;

    /**
     * Set only by the CRM variant of initializePurchaseService; while non-null, store product data
     * is merged into these items instead of building new ones.
     */
    private List<IabItem> campaignIabItems;

    /**
     * Only stores dependencies and builds the price helper; receipt files need the activity-level
     * setup in onCreate.
     */
    public AmazonIab(Bus bus, Logger logger, PurchaseVerifierInterface purchaseVerifierInterface,
                     ApplicationBuildInterface buildInterface, KontagentGamingLibHelper kontagentGamingLibHelper,
                     HttpRequestInterface httpInterface, SessionLogger sessionLogger, Files fileModule, TaskExecutorInterface taskExecutor) {
        super(bus, logger);
        this.buildInterface = buildInterface;
        this.purchaseVerifierInterface = purchaseVerifierInterface;
        this.kontagentGamingLibHelper = kontagentGamingLibHelper;
        this.httpInterface = httpInterface;
        this.sessionLogger = sessionLogger;
        this.fileModule = fileModule;
        this.taskExecutor = taskExecutor;
        amazonBillingUtil = new AmazonBillingUtil(logger);
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        // Receipt files are scoped by the package name, and the retry logic relies on them, so
        // onCreate must run before purchase or any initialize call that should pick up pending
        // receipts.
        receiptFiles = new ReceiptFiles(buildInterface.getPackageName(), logger, fileModule, sessionLogger);
    }


    @Override
    public void purchase(String productId, PurchaseBundle purchaseBundle) {
        // No bundle can be saved without receipt files, so the purchase is reported as
        // unsuccessful at once on the bus and the store is never called.
        if (receiptFiles == null) {
            String failureMessage = "Receipt files is null. Purchase not allowed for item " + productId;
            debug(failureMessage);
            PurchaseFailureEvent purchaseFailureEvent = new PurchaseFailureEvent(failureMessage, PaymentType.AMAZON_STORE);
            bus.post(PurchaseVerificationEvent.unsuccessfulPurchase(purchaseFailureEvent, false));
            return;
        }

        try {
            debug("Purchasing itemId " + productId);
            // Example: productId "gems_100" with a null bundle gives a new bundle whose data is
            // {PB_SKU=gems_100}; this becomes currentBundle for the response callback.
            currentBundle = preparePurchaseBundle(productId, purchaseBundle);

            // The bundle is written before the store call so it can be found again by SKU if the
            // receipt arrives later through purchase updates.
            String bundleStr = receiptFiles.writeBundleFile(currentBundle);

            if (bundleStr != null) {
                kontagentGamingLibHelper.paymentRequestToStoreStarted(marketType);
                PurchasingService.purchase(productId);
            } else {
                // When saving fails, only a log entry is made; no failure event is posted and the
                // store is not called.
                debug("Purchase not allowed. Cause : Failed to save bundle file.");
            }
        } catch (Exception e) {
            // Any exception is logged only, and no failure event is posted on the bus.
            warn("Purchase failed for item " + productId, e);
        }
    }

    /**
     * Makes sure the bundle carries PB_SKU: it builds a new bundle when none is given, or puts the
     * key into the map returned by getBundleData, overwriting an earlier PB_SKU.
     */
    private PurchaseBundle preparePurchaseBundle(String productId, PurchaseBundle purchaseBundle) {
        if (purchaseBundle == null) {
            Map<String, String> bundleData = new HashMap<>();
            bundleData.put("PB_SKU", productId);
            purchaseBundle = new PurchaseBundle(bundleData);
        } else {
            Map<String, String> bundleData = purchaseBundle.getBundleData();
            bundleData.put("PB_SKU", productId);
        }
        return purchaseBundle;
    }

    @Override
    public IabItem getCachedItemDetails(String productId) {
        return cachedIabItems.get(productId);
    }

    @Override
    public void initializePurchaseService(List<SkuItem> skuItems, IabManager.QueryInventoryListener queryInventoryListener) {
        // The result of this chain reaches the caller through this listener once
        // onProductDataResponse runs.
        this.queryInventoryListener = queryInventoryListener;
        // Cleared first, so SKUs from an earlier initialize call are not requested again.
        productSkus.clear();

        for (SkuItem skuItem : skuItems) {
            productSkus.add(skuItem.getSku());
        }

        // Adds SKUs of saved receipts; does nothing if onCreate has not run yet.
        updateProductSkusWithRetryFiles();

        debug("Initializing purchasing service... SandboxMode : " + PurchasingService.IS_SANDBOX_MODE);
        iabManager = IabManager.amazonIabManager(this, activity, logger, bus, kontagentGamingLibHelper, httpInterface, sessionLogger, taskExecutor);
        kontagentGamingLibHelper.storeAccessStarted(marketType);
        // Registration must come before getUserData so the response reaches onUserDataResponse,
        // which starts the product data and purchase update requests.
        PurchasingService.registerListener(activity, this);
        PurchasingService.getUserData();
    }

    @Override
    public void initializePurchaseService(String url, IabManager.PaymentItemParser paymentItemParser, final IabManager.PaymentItemContainerListener paymentItemContainerListener) {
        this.paymentItemContainerListener = paymentItemContainerListener;
        iabManager = IabManager.amazonIabManager(this, activity, logger, bus, kontagentGamingLibHelper, httpInterface, sessionLogger, taskExecutor);
        productSkus.clear();
        iabManager.fetchAndParseIabItems(url, paymentItemParser, new IabManager.ParseIabItemListener() {
            @Override
            public void onSuccess(PaymentItemContainer paymentItemContainer) {

                paymentItemContainerModel = paymentItemContainer;

                // The set is replaced with the container's SKUs, and retry SKUs are added
                // afterwards, since they are not in that set.
                productSkus = paymentItemContainerModel.getAllIabItemsAsSkuStringSet();
                updateProductSkusWithRetryFiles();

                kontagentGamingLibHelper.storeAccessStarted(marketType);
                PurchasingService.registerListener(activity, AmazonIab.this);
                PurchasingService.getUserData();

            }

            @Override
            public void onFailed(IabFailure iabFailure) {
                // A parse failure ends the chain here; the store is never registered or queried.
                AmazonIab.this.paymentItemContainerListener.onFailure(iabFailure);
            }
        });
    }

    @Override
    public void initializePurchaseService(String gameId, String accessToken, final InAppBillingListener listener, boolean isTestMode) {
        productSkus.clear();
        iabManager = IabManager.amazonIabManager(this, activity, logger, bus, kontagentGamingLibHelper, httpInterface, sessionLogger, taskExecutor);
        CrmPaymentApi crmPaymentApi = new CrmPaymentApiImpl(logger, httpInterface);
        crmPaymentApi.enableTestMode(isTestMode);

        kontagentGamingLibHelper.inAppItemsFetchingStarted();
        crmPaymentApi.fetchProducts(gameId, accessToken, new CrmPaymentApiListener() {
            @Override
            public void onFailure(Throwable t) {
                kontagentGamingLibHelper.inAppItemsFetchingEnded();
                listener.onFailure("Failed to query crm payment items " + t.getMessage());
                log("Failed to query crm payment items", t);
            }

            @Override
            public void onSuccess(final CrmPaymentModel paymentModel) {
                kontagentGamingLibHelper.inAppItemsFetchingEnded();
                List<String> productIds = CrmPaymentModel.getItemsAsSkuStrings(paymentModel.getCrmPaymentPackageModelList());
                // SKUs are added after the clear above, so only this fetch and the saved receipts
                // contribute.
                productSkus.addAll(productIds);
                updateProductSkusWithRetryFiles();
                log("Fetched crm items. productSkus = " + productSkus);
                // Keeping the CRM items makes onProductDataResponse fill these objects with store
                // prices rather than create fresh items.
                campaignIabItems = CrmPaymentModel.getItemsAsIabItems(paymentModel.getCrmPaymentPackageModelList());
                kontagentGamingLibHelper.storeAccessStarted(marketType);
                // Must run before getUserData so the product data response finds the wrapping
                // listener.
                prepareQueryInventoryListener(listener, paymentModel);
                PurchasingService.registerListener(activity, AmazonIab.this);
                PurchasingService.getUserData();
            }
        });
    }

    /**
     * Replaces queryInventoryListener with a wrapper for the CRM listener. A listener still set
     * from an earlier call is first failed with multipleInitIabCall, so only the newest init gets
     * the result.
     */
    private void prepareQueryInventoryListener(final InAppBillingListener listener, final CrmPaymentModel paymentModel) {
        if (queryInventoryListener != null) {
            queryInventoryListener.onFailure(IabFailure.multipleInitIabCall("Cancelling previous init request."));
        }
        this.queryInventoryListener = new IabManager.QueryInventoryListener() {
            @Override
            public void onSuccess(List<IabItem> iabItems) {
                // The store's items are paired with the CRM packages to build the bundle map the
                // caller receives.
                Map<String, CrmDataBundle> crmDataBundleMap = generateCrmDataBundleMapFromIabProducts(paymentModel, iabItems);
                CrmDataBundleContainer bundleContainer = new CrmDataBundleContainer(crmDataBundleMap);
                listener.onSuccess(bundleContainer);
            }

            @Override
            public void onFailure(IabFailure failure) {
                listener.onFailure(failure.getErrorMessage());
            }
        };
    }

    /**
     * Pulls in the SKU of each saved receipt file so pending receipts are priced and cached;
     * without receipt files nothing is added.
     */
    private void updateProductSkusWithRetryFiles() {
        if (receiptFiles != null) {
            productSkus.addAll(receiptFiles.getSkuSet());
        }
    }

    @Override
    public void queryInventory(List<SkuItem> skuList, IabManager.QueryInventoryListener queryInventoryListener) {
        // A null or empty list fails at once and leaves the current listener in place.
        if (skuList == null || skuList.isEmpty()) {
            queryInventoryListener.onFailure(IabFailure.emptySkuList("Sku list is empty."));
            return;
        }

        this.queryInventoryListener = queryInventoryListener;
        // This local set shadows the field, so the SKUs kept for later initialize calls stay
        // unchanged; no user data request is made first.
        Set<String> productSkus = new HashSet<>();
        for (SkuItem skuItem : skuList) {
            productSkus.add(skuItem.getSku());
        }
        kontagentGamingLibHelper.storeAccessStarted(IabFactoryInterface.MarketType.AMAZON);
        PurchasingService.getProductData(productSkus);
    }

    @Override
    public List<OwnedItem> getNonConsumableItems() {
        return entitledItems;
    }

    @Override
    public void restore(OwnedItem item) {
        // Replays the item's stored receipt as a retry, so its bundle comes from receipt files and
        // its result is flagged as a retry.
        handleReceipt(item.getAmazonReceipt(), item.getAmazonUserData(), true);
    }

    @Override
    public void onUserDataResponse(UserDataResponse response) {
        final UserDataResponse.RequestStatus status = response.getRequestStatus();
        debug("onGetUserDataResponse: requestId (" + response.getRequestId() + ") userIdRequestStatus: " + status + ")");

        switch (status) {
            // On success the user ID and marketplace are stored, then product data and purchase
            // updates are requested; passing false asks the store for updates since the last call
            // instead of the full history.
            case SUCCESSFUL:
                debug("onUserDataResponse: get user id (" + response.getUserData().getUserId() + ", marketplace (" + response.getUserData().getMarketplace() + ") ");
                amazonUserId = response.getUserData().getUserId();
                marketPlace = response.getUserData().getMarketplace();

                PurchasingService.getProductData(productSkus);
                PurchasingService.getPurchaseUpdates(false);
                break;

            case FAILED:
            // Only queryInventoryListener is told of the failure, and store access tracking is
            // closed here because no product data request will follow.
            case NOT_SUPPORTED:
                debug("onUserDataResponse failed, status code is " + status);
                kontagentGamingLibHelper.storeAccessEnded(marketType);
                queryInventoryListener.onFailure(IabFailure.userNotSupported("onUserDataResponse failed, status code is " + status));
                break;
        }
    }

    @Override
    public void onProductDataResponse(ProductDataResponse response) {
        final ProductDataResponse.RequestStatus status = response.getRequestStatus();
        debug("onProductDataResponse: RequestStatus (" + status + ")");
        // Store access tracking ends for every status, whether the request succeeded or not.
        kontagentGamingLibHelper.storeAccessEnded(marketType);

        switch (status) {
            case SUCCESSFUL:
                debug("onProductDataResponse: successful. Unavailable Skus : " + response.getUnavailableSkus());
                final Map<String, Product> products = response.getProductData();
                List<IabItem> iabItems = new ArrayList<>();
                for (Product product : products.values()) {
                    // CRM campaign items are filled in place when present; otherwise each Product
                    // becomes a new IabItem. The list is then sorted, cached and delivered.
                    if (campaignIabItems == null) {
                        iabItems.add(toIabItem(product));
                    } else {
                        iabItems.add(toCampaignIabItem(product, campaignIabItems));
                    }
                }
                IabManager.sortIabItems(iabItems);
                debug("query inventory success. iab items : " + iabItems);

                cacheIabItems(iabItems);
                finalizeProductDataRetrieveProcessSuccessfully(iabItems);
                break;
            case FAILED:
            case NOT_SUPPORTED:
                finalizeProductDataRetrieveProcessFail();
                break;
        }
    }

    /**
     * Sends a productNotSupported failure to the same listener the success path would use, with
     * queryInventoryListener first.
     */
    private void finalizeProductDataRetrieveProcessFail() {
        final String failCause = "onProductDataResponse: failed";
        debug(failCause);
        if (queryInventoryListener != null) {
            queryInventoryListener.onFailure(IabFailure.productNotSupported(failCause));
        } else if (paymentItemContainerListener != null) {
            paymentItemContainerListener.onFailure(IabFailure.productNotSupported(failCause));
        }
    }

    /**
     * The inventory listener gets the raw list; the container path merges the items into the
     * parsed container and hands that container over.
     */
    private void finalizeProductDataRetrieveProcessSuccessfully(List<IabItem> iabItems) {
        if (queryInventoryListener != null) {
            queryInventoryListener.onSuccess(iabItems);
        } else if (paymentItemContainerListener != null) {
            paymentItemContainerModel.mergeIabItems(iabItems);
            paymentItemContainerListener.onSuccess(paymentItemContainerModel);
        }
    }

    /**
     * Later items replace earlier ones with the same SKU; a null or empty list leaves the cache
     * and the log untouched.
     */
    private synchronized void cacheIabItems(List<IabItem> iabItems) {
        if (iabItems != null && !iabItems.isEmpty()) {
            for (IabItem iabItem : iabItems) {
                cachedIabItems.put(iabItem.getSku(), iabItem);
            }
            logger.d("Cached IAB Items : " + cachedIabItems.keySet());
        }
    }

    /**
     * Searches the campaign list for the Product's SKU and overwrites that item's price, title,
     * description, numeric price and currency with store values. The first match is returned, and
     * with no match a plain item is built instead.
     */
    private IabItem toCampaignIabItem(Product p, List<IabItem> campaignIabItems) {
        for (IabItem iabItem : campaignIabItems) {
            if (iabItem.getSku().equals(p.getSku())) {
                final String currencyCode = amazonBillingUtil.getCurrencyCode(marketPlace);
                iabItem.setMarketPrice(p.getPrice());
                iabItem.setTitle(p.getTitle());
                iabItem.setDescription(p.getDescription());
                iabItem.setPriceAmountActual(amazonBillingUtil.getPriceWithoutCurrency(p.getPrice()));
                iabItem.setCurrencyCode(currencyCode);
                return iabItem;
            }
        }
        return toIabItem(p);
    }


    /**
     * Handles the store's answer to purchase. Both SUCCESSFUL and ALREADY_PURCHASED go through
     * receipt handling as non-retry receipts, so currentBundle supplies the bundle.
     */
    @Override
    public void onPurchaseResponse(PurchaseResponse response) {
        final String requestId = response.getRequestId().toString();
        final String userId = response.getUserData().getUserId();
        final PurchaseResponse.RequestStatus status = response.getRequestStatus();

        kontagentGamingLibHelper.paymentRequestToStoreEnded(marketType, status.toString(), null);
        debug("onPurchaseResponse: requestId (" + requestId + ") userId (" + userId + ") purchaseRequestStatus (" + status + ")");

        Receipt receipt;
        switch (status) {
            case SUCCESSFUL:
            case ALREADY_PURCHASED:
                receipt = response.getReceipt();
                if (receipt != null) {
                    debug("onPurchaseResponse: receipt json:" + receipt.toJSON());
                    handleReceipt(receipt, response.getUserData(), false);
                } else {
                    // Without a receipt nothing else happens: the bundle file remains and no event
                    // is posted.
                    debug("Receipt is null");
                }
                break;
            case INVALID_SKU:
            case FAILED:
            case NOT_SUPPORTED:
                debug("onPurchaseResponse: failed. Notify application...");
                // The bundle file saved by purchase is removed, using the SKU from currentBundle,
                // before the failure is posted.
                receiptFiles.deleteBundleFile(currentBundle.getBundleData("PB_SKU"));
                PurchaseFailureEvent purchaseFailureEvent = new PurchaseFailureEvent("purchase response status " + status, PaymentType.AMAZON_STORE);
                bus.post(PurchaseVerificationEvent.unsuccessfulPurchase(purchaseFailureEvent, false));
                break;
            default:
                // Any other status removes the bundle file without posting an event.
                receiptFiles.deleteBundleFile(currentBundle.getBundleData("PB_SKU"));
                debug("onPurchaseResponse : Unexpected status received. " + status);
                break;
        }
    }

    @Override
    public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response) {
        // Delivers receipts the store still reports, including ones left from earlier sessions,
        // each replayed as a retry.
        debug("onPurchaseUpdatesResponse: requestId (" + response.getRequestId() + ") purchaseUpdatesResponseStatus (" + response.getRequestStatus() + ") userId (" + response.getUserData().getUserId() + ")");
        final PurchaseUpdatesResponse.RequestStatus status = response.getRequestStatus();

        switch (status) {
            case SUCCESSFUL:
                final List<Receipt> receipts = response.getReceipts();

                debug("Number of receipts : " + receipts.size());
                // An empty list means the store reports nothing pending, so every saved receipt
                // and bundle file is deleted and no further page is requested.
                if (receipts.isEmpty()) {
                    receiptFiles.deleteAllFiles();
                    break;
                }

                for (Receipt receipt : receipts) {
                    handleReceipt(receipt, response.getUserData(), true);
                }

                // The store returns results in pages; each extra page is requested with false and
                // arrives through this same method.
                if (response.hasMore()) {
                    PurchasingService.getPurchaseUpdates(false);
                }

                break;
            case FAILED:
            case NOT_SUPPORTED:
                final String failCause = "onProductDataResponse: failed, should retry request";
                debug(failCause);
                // Only queryInventoryListener is notified here.
                queryInventoryListener.onFailure(IabFailure.purchaseUpdateNotSupported(failCause));
                break;
        }
    }

    /**
     * Works out the bundle for a receipt, saves the receipt for non-retry purchases, then verifies
     * it as consumable or entitled. Retries read the bundle saved with the receipt, falling back
     * to the SKU's bundle file; new purchases use currentBundle or that same fallback.
     */
    private void handleReceipt(Receipt receipt, UserData userData, boolean isRetry) {
        try {
            debug("Handling receipt (retry : " + isRetry + ") : " + receipt);
            PurchaseBundle purchaseBundle = currentBundle;

            if (isRetry) {
                purchaseBundle = receiptFiles.read(receipt);
                if (purchaseBundle == null) {
                    purchaseBundle = getPurchaseBundle(receipt);
                }
                purchaseBundle.setRetryPurchase(true);
            } else {
                if (purchaseBundle == null) {
                    purchaseBundle = getPurchaseBundle(receipt);
                }

                // The receipt is saved with its bundle before verification so that, if
                // verification does not finish, purchase updates can replay it later.
                receiptFiles.write(receipt, purchaseBundle);
            }

            switch (receipt.getProductType()) {
                case CONSUMABLE:
                    handleConsumablePurchase(receipt, userData, purchaseBundle);
                    break;
                case ENTITLED:
                    OwnedItem ownedItem = new OwnedItem(receipt.getSku(), receipt.toJSON().toString(), receipt.getReceiptId());
                    ownedItem.setAmazonReceipt(receipt);
                    ownedItem.setAmazonUserData(userData);
                    handleEntitledPurchase(ownedItem, purchaseBundle);
                    break;
                // Product types other than consumable and entitled are logged nowhere and left
                // unverified.
                default:
                    break;
            }
        } catch (Exception e) {
            warn("Failed to handle receipt : " + receipt, e);
        }
    }

    /**
     * Reads the bundle file saved by purchase for the receipt's SKU and adds PB_ORDER_ID. Example:
     * a receipt for "gems_100" gives that file's data plus PB_ORDER_ID set to the receipt ID.
     */
    private PurchaseBundle getPurchaseBundle(Receipt receipt) {
        PurchaseBundle purchaseBundle;
        purchaseBundle = receiptFiles.readBundleFile(receipt.getSku());
        purchaseBundle.getBundleData().put("PB_ORDER_ID", receipt.getReceiptId());
        return purchaseBundle;
    }

    /**
     * Verifies an entitled item. On success or already verified it is added to entitledItems, its
     * receipt file is deleted and fulfillment is sent. On failed verification fulfillment is sent
     * but the receipt file stays. On error nothing is fulfilled or deleted, so purchase updates
     * can replay it.
     */
    private void handleEntitledPurchase(final OwnedItem ownedItem, PurchaseBundle purchaseBundle) {
        final PurchaseSuccessEvent successEvent = createPurchaseSuccessEvent(ownedItem.getAmazonReceipt(),
                ownedItem.getAmazonUserData(),
                purchaseBundle);

        final boolean isRetry = purchaseBundle.isRetryPurchase();
        kontagentGamingLibHelper.verificationStarted(isRetry);

        purchaseVerifierInterface.verify(successEvent, new PurchaseVerifierInterface.VerificationListener() {
            @Override
            public void onVerificationSuccess() {
                kontagentGamingLibHelper.verificationEnded(isRetry, PurchaseVerificationEvent.VerificationState.SUCCESS);
                addOwnedItemToEntitledItemList(ownedItem);
                Receipt receipt = ownedItem.getAmazonReceipt();
                receiptFiles.delete(receipt);
                PurchasingService.notifyFulfillment(receipt.getReceiptId(), FulfillmentResult.FULFILLED);
                appendConsumeInfoToSessionLogger(receipt, "onVerificationSuccess");
                bus.post(PurchaseVerificationEvent.success(successEvent, isRetry));
            }

            @Override
            public void onVerificationFailed() {
                kontagentGamingLibHelper.verificationEnded(isRetry, PurchaseVerificationEvent.VerificationState.FAILED);
                PurchasingService.notifyFulfillment(ownedItem.getAmazonReceipt().getReceiptId(), FulfillmentResult.FULFILLED);
                appendConsumeInfoToSessionLogger(ownedItem.getAmazonReceipt(), "onVerificationFailed");
                bus.post(PurchaseVerificationEvent.failed(successEvent, isRetry));
            }

            @Override
            public void onAlreadyVerified() {
                kontagentGamingLibHelper.verificationEnded(isRetry, PurchaseVerificationEvent.VerificationState.ALREADY_VERIFIED);
                addOwnedItemToEntitledItemList(ownedItem);
                receiptFiles.delete(ownedItem.getAmazonReceipt());
                PurchasingService.notifyFulfillment(ownedItem.getAmazonReceipt().getReceiptId(), FulfillmentResult.FULFILLED);
                appendConsumeInfoToSessionLogger(ownedItem.getAmazonReceipt(), "onAlreadyVerified");
                bus.post(PurchaseVerificationEvent.alreadyVerified(successEvent, isRetry));
            }

            @Override
            public void onError(Throwable throwable) {
                kontagentGamingLibHelper.verificationEnded(isRetry, PurchaseVerificationEvent.VerificationState.ERROR);
                bus.post(PurchaseVerificationEvent.error(successEvent, throwable, isRetry));
            }
        });
    }

    private void appendConsumeInfoToSessionLogger(Receipt receipt, String from) {
        sessionLogger.appendPurchaseLog(String.format("Purchase consumed. (%s) SKU : [%s] , ReceiptId : [%s]", from, receipt.getSku(), receipt.getReceiptId()));
    }

    private void addOwnedItemToEntitledItemList(OwnedItem ownedItem) {
        if (!entitledItems.contains(ownedItem)) {
            entitledItems.add(ownedItem);
            debug("Owned item cached. " + ownedItem);
        }
    }

    /**
     * Verifies a consumable receipt. Success, failure and already verified all consume it, which
     * fulfills it and removes its file; only an error leaves the receipt saved for a later retry.
     */
    private void handleConsumablePurchase(final Receipt receipt, final UserData userData, final PurchaseBundle purchaseBundle) {
        debug("handleConsumablePurchase " + receipt.getReceiptId() + " retry : " + purchaseBundle.isRetryPurchase());
        final boolean isRetry = purchaseBundle.isRetryPurchase();
        final PurchaseSuccessEvent successEvent = createPurchaseSuccessEvent(receipt, userData, purchaseBundle);
        kontagentGamingLibHelper.verificationStarted(isRetry);

        purchaseVerifierInterface.verify(successEvent, new PurchaseVerifierInterface.VerificationListener() {
            @Override
            public void onVerificationSuccess() {
                kontagentGamingLibHelper.verificationEnded(isRetry, PurchaseVerificationEvent.VerificationState.SUCCESS);
                debug("Purchase verified successfully. isRetry " + isRetry);
                consumePurchase(receipt);
                bus.post(PurchaseVerificationEvent.success(successEvent, isRetry));
            }

            @Override
            public void onVerificationFailed() {
                kontagentGamingLibHelper.verificationEnded(isRetry, PurchaseVerificationEvent.VerificationState.FAILED);
                debug("Purchase verification failed.");
                consumePurchase(receipt);
                bus.post(PurchaseVerificationEvent.failed(successEvent, isRetry));
            }

            @Override
            public void onAlreadyVerified() {
                kontagentGamingLibHelper.verificationEnded(isRetry, PurchaseVerificationEvent.VerificationState.ALREADY_VERIFIED);
                debug("Purchase already verified.");
                consumePurchase(receipt);
                bus.post(PurchaseVerificationEvent.alreadyVerified(successEvent, isRetry));
            }

            @Override
            public void onError(Throwable throwable) {
                kontagentGamingLibHelper.verificationEnded(isRetry, PurchaseVerificationEvent.VerificationState.ERROR);
                warn("Purchase verification error.", throwable);
                bus.post(PurchaseVerificationEvent.error(successEvent, throwable, isRetry));
            }
        });
    }

    /**
     * The receipt ID is used as the purchase signature and the price comes from cachedIabItems.
     * When the SKU is not cached, getMarketPrice fails and handleReceipt logs the exception
     * without verifying.
     */
    private PurchaseSuccessEvent createPurchaseSuccessEvent(Receipt receipt, UserData userData, PurchaseBundle purchaseBundle) {
        final String productId = receipt.getSku();
        final String purchaseSignature = receipt.getReceiptId();
        final IabItem iabItem = getCachedItemDetails(productId);

        return new PurchaseSuccessEvent.PurchaseSuccessEventBuilder(productId, purchaseSignature, purchaseBundle)
                .json(receipt.toJSON().toString())
                .paymentType(PaymentType.AMAZON_STORE)
                .price(iabItem.getMarketPrice())
                .marketUserId(userData.getUserId())
                .build();
    }

    /**
     * Fulfillment is sent before the saved receipt file is removed, and this step is then written
     * to the session log.
     */
    private void consumePurchase(Receipt receipt) {
        PurchasingService.notifyFulfillment(receipt.getReceiptId(), FulfillmentResult.FULFILLED);
        receiptFiles.delete(receipt);
        debug("Purchase consumed." + receipt.getReceiptId());
        appendConsumeInfoToSessionLogger(receipt, "consumePurchase");
    }

    /**
     * Writes to the logger with an "Amazon-IAP " prefix and to the session purchase log without
     * it.
     */
    private void debug(String str) {
        logger.d("Amazon-IAP " + str);
        sessionLogger.appendPurchaseLog(str);
    }

    /**
     * The session log gets the full stack trace appended to the message.
     */
    private void warn(String str, Throwable t) {
        logger.w("Amazon-IAP " + str, t);
        sessionLogger.appendPurchaseLog(str + " " + Utils.getStackTrace(t));
    }

    /**
     * Builds an item from store data: the price string is kept as the market price, its number is
     * stored separately, and the currency code comes from the marketplace saved by
     * onUserDataResponse.
     */
    private IabItem toIabItem(Product p) {
        final String priceWithoutCurrency = amazonBillingUtil.getPriceWithoutCurrency(p.getPrice());
        final String currencyCode = amazonBillingUtil.getCurrencyCode(marketPlace);
        final IabItem iabItem = new IabItem(p.getTitle(), p.getDescription(), p.getPrice(), p.getSku());
        iabItem.setPriceAmountActual(priceWithoutCurrency);
        iabItem.setCurrencyCode(currencyCode);
        iabItem.setTitle(p.getTitle());
        return iabItem;
    }

    /**
     * Puts the currency before the price with one space, so ("0.99", "USD") gives "USD 0.99".
     */
    private String formatPriceWithCurrency(String price, String currency) {
        return currency + " " + price;
    }

    /**
     * Null until a successful user data response has been received.
     */
    public String getAmazonUserId() {
        return amazonUserId;
    }

    public String getMarketPlace() {
        return marketPlace;
    }
}
