/*
 * Stand-in for Google Mobile Ads' RewardedVideoAd. A load fills on the main thread's next turn
 * (unless a test set MobileAds.setNoFill); show plays nothing and reports the video opened,
 * started, rewarded, completed and closed, or only opened and closed when a test set
 * MobileAds.setClosedBeforeReward.
 */
package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

public class RewardedVideoAd {
    private static final int REWARD_AMOUNT = 1;
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest adRequest) {
        final int error = MobileAds.loadError(adUnitId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = error < 0;
                if (listener == null) {
                    return;
                }
                if (loaded) {
                    listener.onRewardedVideoAdLoaded();
                } else {
                    listener.onRewardedVideoAdFailedToLoad(error);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded || listener == null) {
            return;
        }
        loaded = false;
        listener.onRewardedVideoAdOpened();
        if (!MobileAds.isClosedBeforeReward()) {
            listener.onRewardedVideoStarted();
            listener.onRewarded(new RewardItem(REWARD_AMOUNT));
            listener.onRewardedVideoCompleted();
        }
        listener.onRewardedVideoAdClosed();
    }

    /**
     * Both do nothing in this stub, while the SDK's pause and resume stop and restart the ad's
     * extra processing.
     */
    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
        listener = null;
        loaded = false;
    }
}
