/*
 * Stand-in for Google Mobile Ads' RewardedVideoAdListener. onRewardedVideoCompleted came later to
 * the SDK; listeners written before it need not implement it.
 */
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {
    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdOpened();

    void onRewardedVideoStarted();

    void onRewardedVideoAdClosed();

    void onRewarded(RewardItem rewardItem);

    void onRewardedVideoAdLeftApplication();

    void onRewardedVideoAdFailedToLoad(int errorCode);

    default void onRewardedVideoCompleted() {
    }
}
