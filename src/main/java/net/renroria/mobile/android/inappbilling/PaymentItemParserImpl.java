/*
 * Turns the payment JSON object into a PaymentItemContainer. It reads the DEFAULT list and the
 * optional AUTO_CAMPAIGN, CHIP_OFFER and SUNDAY_OFFER sections through PaymentItemUtil.
 */
package net.renroria.mobile.android.inappbilling;

import java.util.List;

import net.renroria.mobile.android.inappbilling.util.PaymentItemUtil;
import net.renroria.mobile.android.newbilling.IabItem;
import net.renroria.mobile.android.newbilling.IabManager;
import net.renroria.mobile.android.util.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentItemParserImpl implements IabManager.PaymentItemParser<PaymentItemContainer> {

    @Override
    public PaymentItemContainer parsePayment(JSONObject paymentData) throws Exception {
        PaymentItemContainer.Builder paymentItemContainerBuilder = new PaymentItemContainer.Builder();
        // Any exception ends parsing, but a container is still returned with whatever the builder
        // received before the failure. For example, a malformed CHIP_OFFER keeps the default list
        // and the auto campaign but skips SUNDAY_OFFER, so the declared Exception does not escape
        // this body.
        try {
            List<IabItem> itemList = PaymentItemUtil.generateIabItemList(paymentData, "DEFAULT");
            paymentItemContainerBuilder.defaultItemList(itemList);
            if (paymentData.has("AUTO_CAMPAIGN")) {
                JSONObject autoCampaignJson = paymentData.getJSONObject("AUTO_CAMPAIGN");
                // Only the first entry of products is read, and both the item and its campaign
                // model come from that same product object. ab_test_group is read with 0 passed as
                // the fallback.
                JSONArray productArray = autoCampaignJson.getJSONArray("products");
                JSONObject productJSon = productArray.getJSONObject(0);
                IabItem iabItem = PaymentItemUtil.generateIabItem(productJSon);
                CampaignModel campaignModel = PaymentItemUtil.generateCampaignModel(productJSon);
                int abTestGroup = JsonUtil.getInt(autoCampaignJson, "ab_test_group", 0);
                AutoCampaignModel autoCampaignModel = new AutoCampaignModel(iabItem, campaignModel, abTestGroup);
                paymentItemContainerBuilder.autoCampaignModel(autoCampaignModel);
            }
            if (paymentData.has("CHIP_OFFER")) {
                ChipOfferContainer chipOfferContainer = PaymentItemUtil.prepareOfferContainer(paymentData, "CHIP_OFFER");
                paymentItemContainerBuilder.chipOfferContainer(chipOfferContainer);
            }
            if (paymentData.has("SUNDAY_OFFER")) {
                ChipOfferContainer sundayOfferContainer = PaymentItemUtil.prepareOfferContainer(paymentData, "SUNDAY_OFFER");
                paymentItemContainerBuilder.sundayOfferContainer(sundayOfferContainer);
            }
        } catch (Exception e) {
        }
        return paymentItemContainerBuilder.build();
    }
}
