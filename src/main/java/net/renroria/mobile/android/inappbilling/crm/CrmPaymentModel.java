/*
 * Turns a JSON object's "packages" array into an ordered list of CrmPaymentPackageModel objects,
 * each parsed by CrmPaymentPackageModel.build. It also offers static helpers that flatten the
 * products of every package into a single SkuItem, SKU string or IabItem list. A model made by
 * build holds a mutable ArrayList, while the no-argument constructor holds an immutable empty
 * list, so the list getter does not return null on either path.
 */
package net.renroria.mobile.android.inappbilling.crm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.renroria.mobile.android.newbilling.IabItem;
import net.renroria.mobile.android.newbilling.SkuItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the model for Crm Payment API Response
 */
public class CrmPaymentModel {

    private List<CrmPaymentPackageModel> crmPaymentPackageModelList;

    public CrmPaymentModel() {
        // Default-constructed models expose an immutable empty list, so adding to the list
        // returned by the getter throws UnsupportedOperationException.
        crmPaymentPackageModelList = Collections.emptyList();
    }

    public static CrmPaymentModel build(JSONObject jsonObject) throws JSONException {
        CrmPaymentModel crmPaymentModel = new CrmPaymentModel();
        crmPaymentModel.crmPaymentPackageModelList = new ArrayList<>();

        // getJSONArray throws JSONException when "packages" is missing or not an array. A package
        // that fails to parse also aborts the whole build, so no partial model is returned.
        JSONArray packages = jsonObject.getJSONArray("packages");
        for (int i = 0; i < packages.length(); i++) {
            // Packages keep their JSON order, so index i in the array is the index that
            // getCrmPaymentPackage later uses.
            crmPaymentModel.crmPaymentPackageModelList.add(CrmPaymentPackageModel.build(packages.getJSONObject(i)));
        }

        return crmPaymentModel;
    }

    /**
     * @param crmPaymentPackageModelList
     * @return packages of crmPaymentPackageModelList as SkuItems
     */
    public static List<SkuItem> getItemsAsSkuList(List<CrmPaymentPackageModel> crmPaymentPackageModelList) {
        List<SkuItem> skuList = new ArrayList<>();

        // Products are flattened in package order, then product order. For example, packages
        // holding 2 and 3 products give a 5-element list in which the first package's products
        // come first.
        for (CrmPaymentPackageModel crmPaymentPackageModel : crmPaymentPackageModelList) {
            for (IabProduct iabProduct : crmPaymentPackageModel.getIabProducts()) {
                skuList.add(new SkuItem(iabProduct.getName(), iabProduct.getValue()));
            }
        }

        return skuList;
    }

    /**
     * @param crmPaymentPackageModelList
     * @return packages of crmPaymentPackageModelList as SkuStrings
     */
    public static List<String> getItemsAsSkuStrings(List<CrmPaymentPackageModel> crmPaymentPackageModelList) {
        List<String> skuList = new ArrayList<>();

        for (CrmPaymentPackageModel crmPaymentPackageModel : crmPaymentPackageModelList) {
            for (IabProduct iabProduct : crmPaymentPackageModel.getIabProducts()) {
                skuList.add(iabProduct.getName());
            }
        }

        return skuList;
    }

    public static List<IabItem> getItemsAsIabItems(List<CrmPaymentPackageModel> crmPaymentPackageModelList) {
        List<IabItem> list = new ArrayList<>();

        for (CrmPaymentPackageModel crmPaymentPackageModel : crmPaymentPackageModelList) {
            for (IabProduct iabProduct : crmPaymentPackageModel.getIabProducts()) {
                IabItem item = new IabItem();
                // The SKU is set from the product name before mergeProduct receives the whole
                // product.
                item.setSku(iabProduct.getName());
                item.mergeProduct(iabProduct);
                list.add(item);
            }
        }
        return list;
    }

    /**
     * @return List of crmPaymentPackageModels. May be empty but not null.
     */
    public List<CrmPaymentPackageModel> getCrmPaymentPackageModelList() {
        return crmPaymentPackageModelList;
    }

    /**
     * Gets a {@link CrmPaymentPackageModel} from crmPaymentPackageModelList
     *
     * @param crmPaymentIndex index
     * @return crmPaymentModel from the list
     */
    public CrmPaymentPackageModel getCrmPaymentPackage(int crmPaymentIndex) {
        // List.get throws IndexOutOfBoundsException for an index outside 0..size-1, which is every
        // index on a default-constructed model.
        return crmPaymentPackageModelList.get(crmPaymentIndex);
    }
}
