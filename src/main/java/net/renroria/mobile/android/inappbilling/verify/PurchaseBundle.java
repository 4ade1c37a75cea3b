/*
 * Holds one purchase as a map of string keys to string values plus a retry flag, and converts that
 * map to and from a flat JSON object.
 */
package net.renroria.mobile.android.inappbilling.verify;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wrapper class for the key/value pairs of a purchase.
 */
public class PurchaseBundle {
    private Map<String, String> bundleData = new HashMap<>();
    /**
     * The retry flag is not part of the map, so toJson leaves it out and a bundle built by
     * fromJson always starts with it false.
     */
    private boolean isRetryPurchase = false;

    public PurchaseBundle() {
        bundleData = new HashMap<>();
    }

    public PurchaseBundle(Map<String, String> bundleData) {
        setBundleData(bundleData);
    }

    /**
     * The given map is stored by reference, so later changes by the caller show here; null is
     * swapped for an empty map so bundleData is never null.
     */
    public void setBundleData(Map<String, String> bundleData) {
        this.bundleData = bundleData;
        if(bundleData == null) {
            this.bundleData = new HashMap<>();
        }
    }

    public Map<String, String> getBundleData() {
        return bundleData;
    }

    /**
     * Keys come out in HashMap iteration order, so two equal bundles may give JSON strings with
     * their keys in different order.
     */
    public String toJson() throws JSONException {
        JSONObject jobj = new JSONObject();
        for(String key : bundleData.keySet()) {
            jobj.put(key, bundleData.get(key));
        }
        return jobj.toString();
    }

    /**
     * Only top-level keys are read; for example {"a":"1"} yields a bundle whose map holds a mapped
     * to 1.
     */
    public static PurchaseBundle fromJson(String json) throws JSONException {
        final Map<String, String> map = new HashMap<>();

        final JSONObject jobj = new JSONObject(json);
        final Iterator<String> itt = jobj.keys ();
        while(itt.hasNext()) {
            final String key = itt.next();
            map.put(key, jobj.getString(key));
        }
        return new PurchaseBundle(map);
    }

    public boolean isRetryPurchase() {
        return isRetryPurchase;
    }

    /***
     * Set to true when the purchase is a retry.
     * @param retryPurchase whether the purchase is a retry
     */
    public void setRetryPurchase(boolean retryPurchase) {
        isRetryPurchase = retryPurchase;
    }

    @Override
    public String toString() {
        try {
            // If the map cannot be turned into JSON, the exception message is printed in its
            // place, so toString never throws.
            return "PurchaseBundle{" +
                    "bundleData=" + toJson() +
                    ", isRetryPurchase=" + isRetryPurchase +
                    '}';
        } catch (JSONException e) {
            return "PurchaseBundle{" +
                    "bundleData=" + e.getMessage() +
                    ", isRetryPurchase=" + isRetryPurchase +
                    '}';
        }

    }

    /***
     * return bundle data value depends on given key parameter.
     */
    public String getBundleData(String key) {
        // Returns null both when the key is absent and when it is mapped to null.
        return bundleData.get(key);
    }
}
