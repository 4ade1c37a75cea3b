/*
 * Parses one offer package from JSON. Its "bundles" array becomes a list of IabProduct objects via
 * IabProduct.build, required fields are read with JSONObject getters, and optional fields are read
 * through JsonUtil with fallbacks. Static helpers turn a product list into SkuItem, SKU string or
 * IabItem lists, and they return an immutable empty list for null or empty input. Both countdown
 * fields use Integer.MIN_VALUE to mean absent, and the matching has methods test for that value.
 */
package net.renroria.mobile.android.inappbilling.crm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.renroria.mobile.android.newbilling.IabItem;
import net.renroria.mobile.android.newbilling.SkuItem;
import net.renroria.mobile.android.util.JsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the model for Crm Payment API Response
 */
public class CrmPaymentPackageModel {
    private List<IabProduct> iabProducts;

    private int id;
    private int setId;
    private String trigger;
    private int segmentId;
    private String screen;
    private String campaignGroupId;

    private int countdownTimer;
    private int countdownTimerLeft;

    public CrmPaymentPackageModel() {
        this.iabProducts = Collections.emptyList();
    }

    public static CrmPaymentPackageModel build(JSONObject packageJson) throws JSONException {
        CrmPaymentPackageModel crmPayment = new CrmPaymentPackageModel();
        // Bundles are parsed first, so a missing or malformed "bundles" array throws JSONException
        // before any other field is read.
        JSONArray bundles = packageJson.getJSONArray("bundles");
        int numBundles = bundles.length();
        crmPayment.iabProducts = new ArrayList<>();
        for (int i = 0; i < numBundles; i++) {
            JSONObject bundle = bundles.getJSONObject(i);
            IabProduct crmItem = IabProduct.build(bundle);
            crmPayment.iabProducts.add(crmItem);
        }

        // The keys id, set_id, segment_id, screen and trigger are required here: JSONObject getInt
        // and getString throw JSONException when a key is missing or has the wrong type.
        crmPayment.id = packageJson.getInt("id");
        crmPayment.setId = packageJson.getInt("set_id");
        crmPayment.segmentId = packageJson.getInt("segment_id");
        crmPayment.screen = packageJson.getString("screen");
        crmPayment.trigger = packageJson.getString("trigger");
        // Unlike the keys above, campaign_group_id goes through JsonUtil with a fallback argument.
        crmPayment.campaignGroupId = JsonUtil.getString(packageJson, "campaign_group_id", "");

        // Integer.MIN_VALUE is the marker that hasCountdownTimer and hasCountdownTimerLeft test,
        // so a payload that really sent that value would read as having no timer.
        crmPayment.countdownTimer = JsonUtil.getInt(packageJson, "countdown_timer", Integer.MIN_VALUE);
        crmPayment.countdownTimerLeft = JsonUtil.getInt(packageJson, "countdown_timer_left", Integer.MIN_VALUE);

        return crmPayment;
    }

    /**
     * @return List of IAB items. May be empty.
     */
    public List<IabProduct> getIabProducts() {
        return iabProducts;
    }

    public static List<SkuItem> getAsSkuItems(List<IabProduct> iabProducts) {
        List<SkuItem> skuList;

        // Null and empty input are treated alike and yield Collections.emptyList, which is
        // immutable, so callers must not add to the result.
        if (iabProducts == null || iabProducts.isEmpty()) {
            skuList = Collections.emptyList();
        } else {
            // The list is presized to the product count and gets one SkuItem per product, keeping
            // product order.
            skuList = new ArrayList<>(iabProducts.size());
            for (IabProduct iabProduct : iabProducts) {
                skuList.add(new SkuItem(iabProduct.getName(), iabProduct.getValue()));
            }
        }

        return skuList;
    }

    public static List<String> getAsSkuStrings(List<IabProduct> iabProducts) {
        List<String> skuList;

        // Same null and empty handling as getAsSkuItems, but only product names are kept.
        if (iabProducts == null || iabProducts.isEmpty()) {
            skuList = Collections.emptyList();
        } else {
            skuList = new ArrayList<>(iabProducts.size());
            for (IabProduct iabProduct : iabProducts) {
                skuList.add(iabProduct.getName());
            }
        }

        return skuList;
    }

    public static List<IabItem> getAsIabItems(List<IabProduct> iabProducts) {
        List<IabItem> list;

        // Each IabItem gets the product name as its SKU before mergeProduct is applied, one item
        // per product in order.
        if (iabProducts == null || iabProducts.isEmpty()){
            list = Collections.emptyList();
        } else{
            list = new ArrayList<>(iabProducts.size());
            for (IabProduct iabProduct : iabProducts) {
                IabItem item = new IabItem();
                item.setSku(iabProduct.getName());
                item.mergeProduct(iabProduct);
                list.add(item);
            }
        }

        return list;
    }

    public int getId() {
        return id;
    }

    public int getSetId() {
        return setId;
    }

    public int getSegmentId() {
        return segmentId;
    }

    public String getTrigger() {
        return trigger;
    }

    public String getScreen() {
        return screen;
    }

    public String getCampaignGroupId() {
        return campaignGroupId;
    }

    public boolean hasCountdownTimer() {
        // This is true only when build stored a value other than the marker. A default-constructed
        // object keeps the int default 0, so it reports true with a timer of 0.
        return countdownTimer != Integer.MIN_VALUE;
    }

    public int getCountdownTimer() {
        return countdownTimer;
    }

    public boolean hasCountdownTimerLeft() {
        // Same marker test as hasCountdownTimer, applied to the remaining-time field.
        return countdownTimerLeft != Integer.MIN_VALUE;
    }

    public int getCountdownTimerLeft() {
        return countdownTimerLeft;
    }
}
