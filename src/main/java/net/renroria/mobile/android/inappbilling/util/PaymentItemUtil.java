/*
 * Turns the game server's JSON payment data into IabItem, CampaignModel and ChipOfferContainer
 * objects, and copies store prices into the items. Each section is looked up by key and holds a
 * products array. Single fields are read with JsonUtil defaults, so a missing field gives "" or 0.
 * A missing section or array throws org.json's JSONException. mergeIabItem later matches items to
 * store items by SKU.
 */
package net.renroria.mobile.android.inappbilling.util;

import java.util.ArrayList;
import java.util.List;

import net.renroria.mobile.android.inappbilling.CampaignModel;
import net.renroria.mobile.android.inappbilling.ChipOfferContainer;
import net.renroria.mobile.android.newbilling.IabItem;
import net.renroria.mobile.android.util.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the items, offers and campaigns of the game server's payment response, and merges the
 * store's prices into them.
 */
public class PaymentItemUtil {

    /**
     * Reads the "products" array of the given section, in its order. Throws if the section or the
     * array is missing.
     */
    public static List<IabItem> generateIabItemList(JSONObject paymentData, String key) throws Exception {
        List<IabItem> items = new ArrayList<IabItem>();
        JSONArray products = paymentData.getJSONObject(key).getJSONArray("products");
        for (int i = 0; i < products.length(); i++) {
            // An entry that is not a JSON object also throws, so one bad product fails the whole
            // list.
            items.add(generateIabItem(products.getJSONObject(i)));
        }
        return items;
    }

    /**
     * Missing keys give "" or 0. A positive discount marks the item discounted, and a positive
     * old_interval marks a chip campaign.
     */
    public static IabItem generateIabItem(JSONObject product) {
        IabItem iabItem = new IabItem();
        iabItem.setSku(JsonUtil.getString(product, "id", ""));
        iabItem.setTitle(JsonUtil.getString(product, "title", ""));
        iabItem.setDescription(JsonUtil.getString(product, "description", ""));
        iabItem.setDiscountPercentage(JsonUtil.getFloat(product, "discount", 0));
        // Example: discount 15 gives a percentage of 15.0 and discount true. A discount of 0, a
        // negative one or a missing one gives false.
        iabItem.setDiscount(iabItem.getDiscountPercentage() > 0);
        iabItem.setChip(JsonUtil.getLong(product, "interval", 0));
        iabItem.setDiscountChip(JsonUtil.getLong(product, "old_interval", 0));
        // Example: old_interval 5000 makes the item a chip campaign, while 0 or a missing key does
        // not.
        iabItem.setChipCampaign(iabItem.getDiscountChip() > 0);
        iabItem.setCampaign(JsonUtil.getString(product, "campaign", ""));
        return iabItem;
    }

    /**
     * The campaign details that come with a campaign product; its product id is the product's id.
     */
    public static CampaignModel generateCampaignModel(JSONObject product) {
        CampaignModel campaignModel = new CampaignModel();
        campaignModel.setId(JsonUtil.getString(product, "campaign_id", ""));
        campaignModel.setGameId(JsonUtil.getString(product, "game_id", ""));
        // The product's id fills productId, the same value generateIabItem uses as the SKU, which
        // links a campaign to its item.
        campaignModel.setProductId(JsonUtil.getString(product, "id", ""));
        campaignModel.setGroupId(JsonUtil.getString(product, "group_id", ""));
        campaignModel.setCountdown(JsonUtil.getLong(product, "countdown", 0));
        campaignModel.setFullTime(JsonUtil.getLong(product, "full_time", 0));
        return campaignModel;
    }

    public static ChipOfferContainer prepareOfferContainer(JSONObject paymentData, String key) throws Exception {
        // The section is read here for its own fields and again inside generateIabItemList for its
        // products, so a missing section throws before anything is built.
        JSONObject offer = paymentData.getJSONObject(key);
        return new ChipOfferContainer(generateIabItemList(paymentData, key),
                JsonUtil.getLong(offer, "threshold", 0),
                JsonUtil.getLong(offer, "countdown", 0),
                JsonUtil.getInt(offer, "ab_test_group", 0));
    }

    /**
     * Copies the price of the store item with the target's SKU into the target. A target the store
     * did not report keeps its fields.
     */
    public static void mergeIabItem(List<IabItem> storeItems, IabItem target) {
        for (IabItem storeItem : storeItems) {
            // Store items must have a non-null SKU, since equals is called on them. The first
            // match wins, and later store items with the same SKU are not read.
            if (storeItem.getSku().equals(target.getSku())) {
                // Only the four price fields are copied. Title, description, discount and chip
                // values stay as the server sent them.
                target.setMarketPrice(storeItem.getMarketPrice());
                target.setCurrencyCode(storeItem.getCurrencyCode());
                target.setPriceAmountMicros(storeItem.getPriceAmountMicros());
                target.setPriceAmountActual(storeItem.getPriceAmountActual());
                return;
            }
        }
    }
}
