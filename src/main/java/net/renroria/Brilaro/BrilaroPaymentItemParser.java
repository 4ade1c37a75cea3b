/*
 * Turns a billing JSON object into a BrilaroPaymentItemContainer in two passes over the same
 * object. parsePayment first has parseJson fill a shared PaymentItemContainer.Builder from the
 * DEFAULT, AUTO_CAMPAIGN, CHIP_OFFER and SUNDAY_OFFER sections. It then wraps the built container
 * and lets the wrapper read its own sections. Each product object becomes a BrilaroIabItem through
 * generateIabItem, which generateIabItemList calls once per entry of a section's products array.
 */
package net.renroria.Brilaro;

import java.util.ArrayList;
import java.util.List;

import net.renroria.mobile.android.inappbilling.AutoCampaignModel;
import net.renroria.mobile.android.inappbilling.CampaignModel;
import net.renroria.mobile.android.inappbilling.PaymentItemContainer;
import net.renroria.mobile.android.inappbilling.util.PaymentItemUtil;
import net.renroria.mobile.android.newbilling.IabItem;
import net.renroria.mobile.android.newbilling.IabManager;
import net.renroria.mobile.android.util.JsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the shared PaymentItemContainer first, then wraps it and reads the Brilaro-only sections
 * from the same JSON.
 */
public class BrilaroPaymentItemParser implements IabManager.PaymentItemParser<BrilaroPaymentItemContainer> {

    @Override
    public BrilaroPaymentItemContainer parsePayment(JSONObject jsonObject) throws Exception {
       // The base sections must be parsed before the wrapper is created, because the wrapper is
       // constructed from the finished container.
       PaymentItemContainer container =  parseJson(jsonObject);
       BrilaroPaymentItemContainer brilaroPaymentItemContainer = new BrilaroPaymentItemContainer(container);
        // The four wrapper parsers each receive the same untouched jsonObject, so they read their
        // sections independently of what parseJson consumed.
        brilaroPaymentItemContainer.parseTicketItems(jsonObject);
        brilaroPaymentItemContainer.parseChoosenOneItem(jsonObject);
        brilaroPaymentItemContainer.parseSpecialDayilBonusItem(jsonObject);
        brilaroPaymentItemContainer.parseWAPSpecialOffer(jsonObject);
        return brilaroPaymentItemContainer;

    }

    /**
     * DEFAULT is required, while the other three sections are optional and read only when their
     * key is present. Any exception inside the try is dropped, so the container is built with
     * whatever sections were set before the failure; a missing DEFAULT key leaves every section
     * unset.
     */
    private PaymentItemContainer parseJson(JSONObject jsonObject) throws Exception {
        PaymentItemContainer.Builder builder = new PaymentItemContainer.Builder();
        try {
            builder.defaultItemList(generateIabItemList(jsonObject, "DEFAULT"));

            if (jsonObject.has("AUTO_CAMPAIGN")) {
                JSONObject autoCampaign = jsonObject.getJSONObject("AUTO_CAMPAIGN");
                // Only the first product of the auto campaign is used. An empty products array
                // throws here, which also skips CHIP_OFFER and SUNDAY_OFFER.
                JSONObject firstProduct = autoCampaign.getJSONArray("products").getJSONObject(0);
                IabItem autoCampaignIabItem = generateIabItem(firstProduct);

                CampaignModel campaignModel = PaymentItemUtil.generateCampaignModel(firstProduct);
                // A missing ab_test_group falls back to group 0.
                int abTestGroup = JsonUtil.getInt(autoCampaign, "ab_test_group", 0);

                builder.autoCampaignModel(new AutoCampaignModel(autoCampaignIabItem, campaignModel, abTestGroup));

            }

            if (jsonObject.has("CHIP_OFFER")) {
                builder.chipOfferContainer(PaymentItemUtil.prepareOfferContainer(jsonObject, "CHIP_OFFER"));
            }

            if (jsonObject.has("SUNDAY_OFFER")) {
                builder.sundayOfferContainer(PaymentItemUtil.prepareOfferContainer(jsonObject, "SUNDAY_OFFER"));
            }
        } catch (Exception e) {
        }

        return builder.build();
    }

    /**
     * Every field falls back to an empty string or zero when its key is absent.
     */
    public static IabItem generateIabItem(JSONObject jsonObject) throws JSONException {
        BrilaroIabItem iabItem = new BrilaroIabItem();

        iabItem.setSku(JsonUtil.getString(jsonObject, "id", ""));
        iabItem.setTitle(JsonUtil.getString(jsonObject, "title", ""));
        iabItem.setDescription(JsonUtil.getString(jsonObject, "description", ""));
        iabItem.setDiscountPercentage(JsonUtil.getFloat(jsonObject, "discount", 0));
        // The discount flag is derived rather than read: a discount of 15 sets it true, while 0 or
        // a missing key leaves it false.
        iabItem.setDiscount(iabItem.getDiscountPercentage() > 0);
        iabItem.setChip(JsonUtil.getLong(jsonObject, "interval", 0));
        iabItem.setDiscountChip(JsonUtil.getLong(jsonObject, "old_interval", 0));
        // The chip-campaign flag follows old_interval in the same way, true only for a value above
        // zero.
        iabItem.setChipCampaign(iabItem.getDiscountChip() > 0);
        iabItem.setCampaign(JsonUtil.getString(jsonObject, "campaign", ""));
        iabItem.setTicket(JsonUtil.getLong(jsonObject, "money", 0));
        iabItem.setChipsAsPrice(JsonUtil.getLong(jsonObject, "chips", 0));
        iabItem.setExchangeAmount(JsonUtil.getLong(jsonObject, "exchange_amount", 0));
        iabItem.setRemainingTimeForExchangeItem(JsonUtil.getLong(jsonObject, "remaining_seconds", 0));

        return iabItem;
    }

    /**
     * Throws when packageType or its products array is missing. An empty array gives an empty
     * list, and items keep the array's order.
     */
    public static List<IabItem> generateIabItemList(JSONObject jsonObject, String packageType) throws Exception {
        List<IabItem> items = new ArrayList<IabItem>();
        JSONObject productsJson = jsonObject.getJSONObject(packageType);
        JSONArray productsArray = productsJson.getJSONArray("products");
        for (int i = 0; i < productsArray.length(); i++) {
            IabItem item = generateIabItem(productsArray.getJSONObject(i));
            items.add(item);
        }
        return items;
    }
}
