/*
 * Identifies a store SKU with an optional coin amount; equality and hashing use only the SKU
 * string.
 */
package net.renroria.mobile.android.newbilling;

public class SkuItem {
    private String sku;
    /**
     * No setter exists, so isConsumable returns true for every instance.
     */
    private boolean consumable = true;
    private long coin;

    public SkuItem(String sku) {
        this.sku = sku;
    }

    public SkuItem(String sku, long coin) {
        this(sku);
        this.coin = coin;
    }

    public String getSku() {
        return sku;
    }

    public long getCoin() {
        return coin;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class comparison means a subclass instance never equals a SkuItem. Two items
        // with null SKUs are equal, and coin is ignored, so new SkuItem("a", 5) equals new
        // SkuItem("a", 9).
        if (o == null || SkuItem.class != o.getClass()) return false;

        SkuItem skuItem = (SkuItem) o;

        if (sku != null ? !sku.equals(skuItem.sku) : skuItem.sku != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return sku != null ? sku.hashCode() : 0;
    }

    public boolean isConsumable() {
        return consumable;
    }

    @Override
    public String toString() {
        return "SkuItem [sku=" + sku + ", coin=" + coin + ", consumable=" + consumable + "]";
    }
}
