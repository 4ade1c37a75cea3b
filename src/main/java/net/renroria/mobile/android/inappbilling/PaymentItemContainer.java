/*
 * Groups the purchasable items into a default list plus three optional offers: a chip offer, a
 * Sunday offer and an auto campaign. The Builder fills these parts, as PaymentItemParserImpl does,
 * and any offer left out stays null; the has methods test for null before an offer is read. The
 * listing methods flatten all parts in one fixed order, and mergeIabItems hands each held item to
 * PaymentItemUtil. toJsonObject writes the parts back out under the same keys the parser reads.
 */
package net.renroria.mobile.android.inappbilling;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.renroria.mobile.android.inappbilling.util.PaymentItemUtil;
import net.renroria.mobile.android.newbilling.IabItem;
import net.renroria.mobile.android.newbilling.SkuItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentItemContainer implements PaymentItemContainerInterface {

    /**
     * Starts as an immutable empty list, so loops over it run zero times when no default items
     * were given.
     */
    private List<IabItem> defaultItemList;
    private ChipOfferContainer chipOfferContainer;
    private AutoCampaignModel autoCampaignModel;
    /**
     * Only the first item of this container's list is ever used, so an empty list makes the get(0)
     * calls throw. The chip offer, by contrast, contributes all of its items.
     */
    private ChipOfferContainer sundayOfferContainer;

    public PaymentItemContainer() {
        this.defaultItemList = Collections.emptyList();
    }

    public boolean hasChipOffer() {
        return chipOfferContainer != null;
    }

    public boolean hasAutoCampaign() {
        return autoCampaignModel != null;
    }

    public boolean hasSundayOffer() {
        return sundayOfferContainer != null;
    }

    /**
     * True only when the first default item has a campaign other than DEFAULT. For example, a list
     * whose first item has campaign SUMMER counts, while an empty list or one starting with a
     * DEFAULT item does not.
     */
    public boolean hasDefaultCampaign() {
        return (defaultItemList != null && defaultItemList.size() > 0 && !"DEFAULT".equals(defaultItemList.get(0).getCampaign()));
    }

    /**
     * Counts default items that have a discount or a chip campaign; an item with both is counted
     * once.
     */
    public int getDefaultCampaignedItemCount() {
        int count = 0;
        for (IabItem item : defaultItemList) {
            if (item.hasDiscount() || item.hasChipCampaign()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Reads the campaign of the first default item, so an empty list throws
     * IndexOutOfBoundsException. toJsonObject calls it only after hasDefaultCampaign confirms that
     * a first item exists.
     */
    public String getDefaultCampaignName() {
        return defaultItemList.get(0).getCampaign();
    }

    @Override
    public List<SkuItem> getAllIabItemsAsSkuItems() {
        List<SkuItem> itemList = new ArrayList<SkuItem>();
        for (IabItem item : defaultItemList) {
            itemList.add(new SkuItem(item.getSku(), item.getChip()));
        }

        if (hasChipOffer()) {
            for (IabItem item : chipOfferContainer.getPaymentItemList()) {
                itemList.add(new SkuItem(item.getSku(), item.getChip()));
            }
        }

        if (hasSundayOffer()) {
            final IabItem item = sundayOfferContainer.getPaymentItemList().get(0);
            itemList.add(new SkuItem(item.getSku(), item.getChip()));
        }

        if (hasAutoCampaign()) {
            itemList.add(new SkuItem(autoCampaignModel.getIabItem().getSku(), autoCampaignModel.getIabItem().getChip()));
        }

        return itemList;
    }

    /**
     * Covers the same parts but keeps only the SKU strings in a HashSet, so duplicates collapse
     * and order is lost.
     */
    public Set<String> getAllIabItemsAsSkuStringSet() {
        Set<String> itemList = new HashSet<String>();
        for (IabItem item : defaultItemList) {
            itemList.add(item.getSku());
        }

        if (hasChipOffer()) {
            for (IabItem item : chipOfferContainer.getPaymentItemList()) {
                itemList.add(item.getSku());
            }
        }

        if (hasSundayOffer()) {
            itemList.add(sundayOfferContainer.getPaymentItemList().get(0).getSku());
        }

        if (hasAutoCampaign()) {
            itemList.add(autoCampaignModel.getIabItem().getSku());
        }

        return itemList;
    }

    @Override
    public List<IabItem> getAllItemsAsIabItems() {
        List<IabItem> itemList = new ArrayList<IabItem>();

        itemList.addAll(defaultItemList);

        if (hasChipOffer()) {
            itemList.addAll(chipOfferContainer.getPaymentItemList());
        }

        if (hasSundayOffer()) {
            itemList.add(sundayOfferContainer.getPaymentItemList().get(0));
        }

        if (hasAutoCampaign()) {
            itemList.add(autoCampaignModel.getIabItem());
        }
        return itemList;
    }

    @Override
    public void mergeIabItems(List<IabItem> billingAvailableItemList) {
        mergeDefaultPaymentItems(billingAvailableItemList);

        mergeChipOfferItems(billingAvailableItemList);

        mergeAutoCampaignItem(billingAvailableItemList);

        mergeSundayOfferItems(billingAvailableItemList);
    }

    private void mergeSundayOfferItems(List<IabItem> billingAvailableItemList) {
        if (hasSundayOffer()) {
            PaymentItemUtil.mergeIabItem(billingAvailableItemList, sundayOfferContainer.getPaymentItemList().get(0));
        }
    }

    private void mergeAutoCampaignItem(List<IabItem> billingAvailableItemList) {
        if (hasAutoCampaign()) {
            PaymentItemUtil.mergeIabItem(billingAvailableItemList, autoCampaignModel.getIabItem());
        }
    }

    private void mergeChipOfferItems(List<IabItem> billingAvailableItemList) {
        if (hasChipOffer()) {
            for (IabItem chipOfferIabItem : chipOfferContainer.getPaymentItemList()) {
                PaymentItemUtil.mergeIabItem(billingAvailableItemList, chipOfferIabItem);
            }
        }
    }

    private void mergeDefaultPaymentItems(List<IabItem> billingAvailableItemList) {
        for (IabItem item : defaultItemList) {
            PaymentItemUtil.mergeIabItem(billingAvailableItemList, item);
        }
    }

    public AutoCampaignModel getAutoCampaignModel() {
        return autoCampaignModel;
    }

    /**
     * Each setter returns the builder so calls chain. A part that is never set stays null, except
     * the default list, which starts empty.
     */
    public static class Builder {
        private List<IabItem> defaultItemList;
        private ChipOfferContainer chipOfferContainer;
        private AutoCampaignModel autoCampaignModel;
        private ChipOfferContainer sundayOfferContainer;

        public Builder() {
            this.defaultItemList = Collections.emptyList();
        }

        public Builder defaultItemList(List<IabItem> defaultItemList) {
            this.defaultItemList = defaultItemList;
            return this;
        }

        public Builder chipOfferContainer(ChipOfferContainer chipOfferContainer) {
            this.chipOfferContainer = chipOfferContainer;
            return this;
        }

        public Builder sundayOfferContainer(ChipOfferContainer sundayOfferContainer) {
            this.sundayOfferContainer = sundayOfferContainer;
            return this;
        }

        public Builder autoCampaignModel(AutoCampaignModel autoCampaignModel){
            this.autoCampaignModel = autoCampaignModel;
            return this;
        }

        /**
         * Copies the references into a new container, so later setter calls on this builder leave
         * containers already built unchanged; the lists themselves are shared, not copied.
         */
        public PaymentItemContainer build() {
            PaymentItemContainer paymentItemContainer = new PaymentItemContainer();
            paymentItemContainer.defaultItemList = this.defaultItemList;
            paymentItemContainer.chipOfferContainer = this.chipOfferContainer;
            paymentItemContainer.autoCampaignModel = this.autoCampaignModel;
            paymentItemContainer.sundayOfferContainer = this.sundayOfferContainer;
            return paymentItemContainer;
        }
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject paymentItemsJSon = new JSONObject();

        try {
            JSONArray defaultItems = new JSONArray();
            for (IabItem defaultItem : this.defaultItemList) {
                defaultItems.put(defaultItem.toJsonObject());
            }
            paymentItemsJSon.put("DEFAULT", defaultItems);

            // Here -1 means no group, and the chip offer's group wins over the auto campaign's.
            // With a chip offer in group 2 and an auto campaign in group 5, the output holds
            // abTestGroup 2. A group that is itself -1 leaves the key out.
            int abTestGroup = -1;
            if (hasChipOffer()) {
                abTestGroup = chipOfferContainer.getAbTestGroup();
            } else if (hasAutoCampaign()) {
                abTestGroup = autoCampaignModel.getAbTestGroup();
            }

            if (abTestGroup != -1) {
                paymentItemsJSon.put("abTestGroup", abTestGroup);
            }

            if (hasChipOffer()) {
                fillOfferJson(paymentItemsJSon, chipOfferContainer, "CHIP_OFFER");
            }
            if (hasSundayOffer()) {
                fillOfferJson(paymentItemsJSon, sundayOfferContainer, "SUNDAY_OFFER");
            }
            if (hasAutoCampaign()) {
                JSONObject autoCampaign = new JSONObject();
                autoCampaign.put("product", this.autoCampaignModel.getIabItem().toJsonObject());
                autoCampaign.put("campaign", this.autoCampaignModel.getCampaignModel().toJsonObject());
                paymentItemsJSon.put("AUTO_CAMPAIGN", autoCampaign);
            }
            // Summarizes the default list when its first item has a non-DEFAULT campaign, giving
            // for example a campaignedItemCount of 3 and the first item's campaign name.
            if(hasDefaultCampaign()) {
                JSONObject campaignJSon = new JSONObject();
                campaignJSon.put("campaignedItemCount", getDefaultCampaignedItemCount());
                campaignJSon.put("campaignName", getDefaultCampaignName());
                paymentItemsJSon.put("CAMPAIGN", campaignJSon);
            }

        } catch (Exception e) {
        }
        return paymentItemsJSon;
    }

    /**
     * Writes the container's items under products along with its threshold and countDown, all
     * under the key the caller names. This lets one method serve both the chip and the Sunday
     * offers.
     */
    private void fillOfferJson(JSONObject rootJSonObject, ChipOfferContainer container, String offerJSonName) throws JSONException {
        JSONObject offerJSon = new JSONObject();
        JSONArray offerArray = new JSONArray();
        for (IabItem item : container.getPaymentItemList()) {
            offerArray.put(item.toJsonObject());
        }
        offerJSon.put("products", offerArray);
        offerJSon.put("threshold", container.getThreshold());
        offerJSon.put("countDown", container.getCountDown());
        rootJSonObject.put(offerJSonName, offerJSon);
    }
}
