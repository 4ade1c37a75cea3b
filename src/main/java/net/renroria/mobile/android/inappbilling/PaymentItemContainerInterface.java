/*
 * Declares what a payment item container offers: listing its items as SKU entries or as full
 * items, merging in a list of billing items, and producing JSON.
 */
package net.renroria.mobile.android.inappbilling;

import java.util.List;

import net.renroria.mobile.android.newbilling.IabItem;
import net.renroria.mobile.android.newbilling.SkuItem;

import org.json.JSONObject;

public interface PaymentItemContainerInterface {
    List<SkuItem> getAllIabItemsAsSkuItems();

    List<IabItem> getAllItemsAsIabItems();

    void mergeIabItems(List<IabItem> billingAvailableItemList);

    JSONObject toJsonObject();
}
