/*
 * Stand-in for Google Mobile Ads' MobileAds (the legacy rewarded video API). Ads load on the main
 * thread's next turn and show nothing. A test can make loads fail with no fill (setNoFill) and make
 * the player close a rewarded video before its reward (setClosedBeforeReward).
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    private static RewardedVideoAd rewardedVideoAd;
    static volatile boolean noFill;
    static volatile boolean closedBeforeReward;

    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        if (rewardedVideoAd == null) {
            rewardedVideoAd = new RewardedVideoAd();
        }
        return rewardedVideoAd;
    }

    public static void setNoFill(boolean noFill) {
        MobileAds.noFill = noFill;
    }

    public static void setClosedBeforeReward(boolean closedBeforeReward) {
        MobileAds.closedBeforeReward = closedBeforeReward;
    }

    /**
     * The error a load ends in, or -1 when it fills.
     */
    public static int loadError(String adUnitId) {
        if (adUnitId == null || adUnitId.isEmpty()) {
            return AdRequest.ERROR_CODE_INVALID_REQUEST;
        }
        return noFill ? AdRequest.ERROR_CODE_NO_FILL : -1;
    }

    public static boolean isClosedBeforeReward() {
        return closedBeforeReward;
    }
}
