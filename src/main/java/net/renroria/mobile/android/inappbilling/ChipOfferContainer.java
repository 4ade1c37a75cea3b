/*
 * Holds one offer section as PaymentItemUtil.prepareOfferContainer reads it: the section's
 * products, plus its threshold, countdown and ab_test_group, each 0 when missing.
 */
package net.renroria.mobile.android.inappbilling;

import java.util.List;

import net.renroria.mobile.android.newbilling.IabItem;

/**
 * An offer section of a payment response: its products, the threshold and countdown that come
 * with it, and its A/B test group.
 */
public class ChipOfferContainer {
    /**
     * Keeps the products in the order of the section's products array. The getter returns this
     * same list, not a copy.
     */
    private final List<IabItem> paymentItemList;
    private final long threshold;
    private final long countDown;
    private final int abTestGroup;

    public ChipOfferContainer(List<IabItem> paymentItemList, long threshold, long countDown, int abTestGroup) {
        this.paymentItemList = paymentItemList;
        this.threshold = threshold;
        this.countDown = countDown;
        this.abTestGroup = abTestGroup;
    }

    public List<IabItem> getPaymentItemList() {
        return paymentItemList;
    }

    public long getThreshold() {
        return threshold;
    }

    public long getCountDown() {
        return countDown;
    }

    public int getAbTestGroup() {
        return abTestGroup;
    }
}
