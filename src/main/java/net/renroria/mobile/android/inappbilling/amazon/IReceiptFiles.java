package net.renroria.mobile.android.inappbilling.amazon;

import com.amazon.device.iap.model.Receipt;

import java.util.Set;

import net.renroria.mobile.android.inappbilling.verify.PurchaseBundle;

/**
 * Simplified storage access. Stores a SKU set, a mapping from Receipt to PurchaseBundle
 * and standalone PurchaseBundle files.
 */
public interface IReceiptFiles {
    /**
     * The SKU set is kept separately from the per-receipt bundles.
     */
    Set<String> getSkuSet();
    void deleteAllFiles();
    PurchaseBundle read(Receipt rcpt);
    PurchaseBundle readBundleFile(String filename);
    /**
     * Deletions report success as a boolean rather than throwing.
     */
    boolean delete(Receipt rcpt);
    boolean deleteBundleFile(String filename);
    String write(Receipt rcpt, PurchaseBundle purchaseBundle);
    /**
     * Standalone bundles are addressed by the filename strings that the bundle-file methods take.
     */
    String writeBundleFile(PurchaseBundle purchaseBundle);
}
