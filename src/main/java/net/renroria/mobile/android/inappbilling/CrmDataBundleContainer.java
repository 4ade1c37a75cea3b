package net.renroria.mobile.android.inappbilling;

import java.util.Collections;
import java.util.Map;

import net.renroria.mobile.android.newbilling.IabItem;

/**
 * Contains list of CrmDataBundle
 */
public class CrmDataBundleContainer {

    private Map<String, CrmDataBundle> crmDataBundleMap = Collections.emptyMap();

    public CrmDataBundleContainer(Map<String, CrmDataBundle> crmDataBundleMap) {
        this.crmDataBundleMap = crmDataBundleMap;
    }

    /**
     * Returns a {@link CrmDataBundle} by given screen name.
     */
    public CrmDataBundle getCrmDataBundleByScreen(String screenName) {
        // An unknown screen gives the shared EMPTY_CRM_DATA_BUNDLE, never null.
        return hasScreen(screenName) ? crmDataBundleMap.get(screenName) : CrmDataBundle.EMPTY_CRM_DATA_BUNDLE;
    }

    /**
     * Returns a {@link CrmDataBundle} by given sku name.
     */
    public CrmDataBundle getCrmDataBundleBySku(String sku) {
        // Returns the first bundle, in map iteration order, whose items contain the SKU. If no
        // bundle has it, the empty bundle is returned.
        for (CrmDataBundle crmDataBundle : crmDataBundleMap.values()) {
            for (IabItem iabItem : crmDataBundle.getIabItemList()) {
                if (iabItem.getSku().equals(sku)) {
                    return crmDataBundle;
                }
            }
        }

        return CrmDataBundle.EMPTY_CRM_DATA_BUNDLE;
    }

    /**
     * returns if a {@link CrmDataBundle} exists for a given screen name.
     */
    public boolean hasScreen(String screenName) {
        return crmDataBundleMap.containsKey(screenName);
    }

    public Map<String, CrmDataBundle> getCrmDataBundleMap() {
        // This is the same map passed to the constructor, not a copy.
        return crmDataBundleMap;
    }
}
