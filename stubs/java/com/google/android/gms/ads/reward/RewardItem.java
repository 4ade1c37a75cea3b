/*
 * Stand-in for Google Mobile Ads' RewardItem: what a watched rewarded video earns.
 */
package com.google.android.gms.ads.reward;

/**
 * The Mobile Ads RewardItem is an interface that also has getType; this stub carries only an
 * amount and no reward type.
 */
public class RewardItem {
    private final int amount;

    RewardItem(int amount) {
        this.amount = amount;
    }

    public int getAmount() {
        return amount;
    }
}
