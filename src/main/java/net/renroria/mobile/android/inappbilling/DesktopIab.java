/*
 * Simulates in-app billing without a store. Purchases settle at once by posting a verification
 * event on the Otto bus, with no network call. The itemList field is shared state: initializeItems
 * or a successful CRM product fetch sets it, and getCachedItemDetails and the item-list overloads
 * of initializePurchaseService read it. Those overloads report an empty-SKU failure while the list
 * is null. queryInventory instead builds placeholder items from the SKUs it is given.
 */
package net.renroria.mobile.android.inappbilling;

import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.List;

import net.renroria.mobile.android.buildinfo.ApplicationBuildInterface;
import net.renroria.mobile.android.inappbilling.crm.CrmPaymentApi;
import net.renroria.mobile.android.inappbilling.crm.CrmPaymentApiImpl;
import net.renroria.mobile.android.inappbilling.crm.CrmPaymentApiListener;
import net.renroria.mobile.android.inappbilling.crm.CrmPaymentModel;
import net.renroria.mobile.android.inappbilling.crm.CrmPaymentPackageModel;
import net.renroria.mobile.android.inappbilling.crm.IabProduct;
import net.renroria.mobile.android.inappbilling.events.PurchaseSuccessEvent;
import net.renroria.mobile.android.inappbilling.verify.PurchaseBundle;
import net.renroria.mobile.android.inappbilling.verify.PurchaseVerificationEvent;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.net.HttpRequestInterface;
import net.renroria.mobile.android.newbilling.IabFailure;
import net.renroria.mobile.android.newbilling.IabItem;
import net.renroria.mobile.android.newbilling.IabManager;
import net.renroria.mobile.android.newbilling.OwnedItem;
import net.renroria.mobile.android.newbilling.SkuItem;

import org.json.JSONObject;

public class DesktopIab implements IabInterface {

    private Bus bus;
    private List<IabItem> itemList;

    /**
     * When true, purchase posts a failed verification event instead of a successful one.
     */
    private boolean shouldFail = false;

    private Logger logger;

    private HttpRequestInterface httpInterface;

    private ApplicationBuildInterface buildInterface;

    public DesktopIab(Bus bus, Logger logger, HttpRequestInterface httpInterface, ApplicationBuildInterface buildInterface) {
        this.bus = bus;
        this.logger = logger;
        this.httpInterface = httpInterface;
        this.buildInterface = buildInterface;
    }

    @Override
    public void restore(OwnedItem oldItem) {

    }

    /**
     * Stores the list as given and replaces any earlier list, including one built from CRM
     * products.
     */
    public void initializeItems(List<IabItem> skuItemList) {
        this.itemList = skuItemList;
    }

    @Override
    public void purchase(String sku, PurchaseBundle purchaseBundle) {
        // A null bundle is replaced by an empty one, so the event always carries a bundle.
        if(purchaseBundle== null) {
            purchaseBundle = new PurchaseBundle();
        }
        // The event gets an empty string as its second argument and PLAY_STORE as payment type,
        // whatever the SKU; only shouldFail decides the outcome.
        PurchaseSuccessEvent.PurchaseSuccessEventBuilder builder = new PurchaseSuccessEvent.PurchaseSuccessEventBuilder(sku, "", purchaseBundle);
        PurchaseSuccessEvent purchaseSuccessEvent = builder.paymentType(PaymentType.PLAY_STORE).build();

        if (shouldFail) {
            bus.post(PurchaseVerificationEvent.failed(purchaseSuccessEvent, false));
        } else {
            bus.post(PurchaseVerificationEvent.success(purchaseSuccessEvent, false));
        }
    }

    @Override
    public IabItem getCachedItemDetails(String sku) {

        // Searches for an exact SKU match and returns null when no list has been set or no SKU
        // matches.
        if (itemList != null) {
            for (IabItem item : itemList) {
                if (item.getSku().equals(sku)) {
                    return item;
                }
            }
        }

        return null;
    }

    @Override
    public void initializePurchaseService(List<SkuItem> skuItemList, IabManager.QueryInventoryListener listener) {
        // The given SKU list is ignored; the result comes from the stored item list.
        initializePurchaseService(listener);
    }

    @Override
    public void initializePurchaseService(String host, IabManager.PaymentItemParser paymentItemParser, IabManager.PaymentItemContainerListener paymentItemContainerListener) {
        // A null list gives an emptySkuList failure; otherwise the whole stored list becomes the
        // container's default items.
        if (itemList == null) {
            paymentItemContainerListener.onFailure(IabFailure.emptySkuList("Desktop impl : Item list is null."));
        } else {
            PaymentItemContainer paymentItemContainer = new PaymentItemContainer
                    .Builder()
                    .defaultItemList(itemList)
                    .build();
            paymentItemContainerListener.onSuccess(paymentItemContainer);
        }
    }

    @Override
    public void initializePurchaseService(String userId, String apiKey, final InAppBillingListener listener, boolean testEnvironment) {
        // A new CRM client is created on each call, and its test mode is set from testEnvironment
        // before the fetch.
        CrmPaymentApi paymentApi = new CrmPaymentApiImpl(logger, httpInterface);
        paymentApi.enableTestMode(testEnvironment);
        paymentApi.fetchProducts(userId, apiKey, new CrmPaymentApiListener() {
            @Override
            public void onFailure(Throwable throwable) {
                // The listener receives only the throwable's message.
                listener.onFailure(throwable.getMessage());
            }

            @Override
            public void onSuccess(CrmPaymentModel crmPaymentModel) {
                // The list must be rebuilt first, because the bundle map is generated from
                // itemList, the outer field that buildIabItemList has just replaced.
                this.buildIabItemList(crmPaymentModel);
                listener.onSuccess(new CrmDataBundleContainer(AndroidIabBase.generateCrmDataBundleMapFromIabProducts(crmPaymentModel, itemList)));
            }

            private void buildIabItemList(CrmPaymentModel crmPaymentModel) {
                // The field gets a fresh list, so items from any earlier call are dropped.
                itemList = new ArrayList<IabItem>();
                for (CrmPaymentPackageModel crmPaymentPackage : crmPaymentModel.getCrmPaymentPackageModelList()) {
                    List<IabProduct> products = crmPaymentPackage.getIabProducts();
                    List<IabItem> iabItems = new ArrayList<IabItem>(products.size());
                    // Prices are made up and restart for each package: three products get
                    // "TRY2.0", "TRY4.0" and "TRY8.0", because the price doubles after each
                    // product.
                    double dummyPrice = 2.0d;
                    for (IabProduct product : products) {
                        // Title and description stay empty, and the product's name goes in the
                        // argument position where queryInventory passes the SKU; the item is then
                        // merged with its product.
                        String title = "";
                        String description = "";
                        String priceAmount = "TRY" + String.valueOf(dummyPrice);
                        IabItem item = new IabItem(title, description,
                                priceAmount, product.getName());
                        item.mergeProduct(product);
                        iabItems.add(item);
                        dummyPrice *= 2.0d;
                    }
                    itemList.addAll(iabItems);
                }
            }
        });
    }

    @Override
    public void queryInventory(List<SkuItem> skuItemList, IabManager.QueryInventoryListener listener) {
        // This local list shadows the field, so the stored item list is neither read nor changed.
        List<IabItem> itemList = new ArrayList<IabItem>();

        for (SkuItem skuItem : skuItemList) {
            // Every SKU gets the same placeholder title, description and price "1".
            itemList.add(new IabItem("title", "description", "1", skuItem.getSku()));
        }

        listener.onSuccess(itemList);
    }

    /**
     * Shared by the SkuItem-list overload and reports on the stored list only.
     */
    private void initializePurchaseService(IabManager.QueryInventoryListener listener) {
        if (itemList == null) {
            listener.onFailure(IabFailure.emptySkuList("Desktop impl : Item list is null."));
        } else {
            listener.onSuccess(itemList);
        }
    }

    public void setShouldFail(boolean shouldFail) {
        this.shouldFail = shouldFail;
    }

    /**
     * Returns null rather than an empty list.
     */
    @Override
    public List<OwnedItem> getNonConsumableItems() {
        return null;
    }

    @Override
    public JSONObject getSkuFetchUrlResult() {
        // Returns null; there is no fetch result here.
        return null;
    }
}
