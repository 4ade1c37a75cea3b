/*
 * An immutable value. queryOwnedItems builds it only for purchases whose signature passed, and
 * consumeOwnedItem reads the purchase token from its data.
 */
package net.renroria.mobile.android.newbilling;

/**
 * A purchase the store holds for the user: its SKU, the store's purchase data (JSON) and the
 * store's signature of that data.
 */
public class OwnedItem {
    private final String sku;
    private final String data;
    private final String signature;

    public OwnedItem(String sku, String data, String signature) {
        this.sku = sku;
        this.data = data;
        this.signature = signature;
    }

    public String getSku() {
        return sku;
    }

    public String getData() {
        return data;
    }

    public String getSignature() {
        return signature;
    }

    @Override
    public String toString() {
        return "OwnedItem{" +
                "sku='" + sku + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
