/*
 * Adapts a RewardedController to the full-screen ad interface used by the app's
 * DAPFullScreenAdDelegate. The constructor creates a controller for the slot and registers this
 * object on it both as its RewardedAdDelegate and as a subscribed full-screen ad. Controller
 * callbacks then land here and are forwarded with the controller argument dropped, except that
 * dismissal reads the granted reward credit from it. Loading, availability, showing and reward
 * lookup pass through to the controller until destroy drops it.
 */
package com.meldelix.sdk.mobileads;

import android.app.Activity;

import com.meldelix.sdk.mobileads.model.IncentivizedReward;

public class DAPRewardedAd extends DAPFullScreenAd implements BaseDAPFullScreenAd, RewardedAdDelegate {

    private RewardedController rewardedController;

    public DAPRewardedAd(Activity activity, String adSlotName, DAPFullScreenAdDelegate dapDelegate) {
        super(adSlotName, dapDelegate);
        this.rewardedController = MeldelixAdsManager.createRewardedControllerInternal(activity, adSlotName);
        this.rewardedController.addDelegate(this);
        this.rewardedController.subscribeFullScreenAd(this);
    }

    @Override
    public void onLoadedAd(RewardedController rewardedController) {
        // Forwarding callbacks check the delegate for null, so events are discarded when none was
        // supplied.
        if (this.dapDelegate != null) {
            this.dapDelegate.onLoadedFullScreenAd();
        }
    }

    @Override
    public void onFailedToLoadAd(String adSlotName) {
        if (this.dapDelegate != null) {
            this.dapDelegate.onFailedToLoadFullScreenAd();
        }
    }

    @Override
    public void onExpiredAd(RewardedController rewardedController) {

    }

    @Override
    public void onDisplayedAd(RewardedController rewardedController) {
        if (this.dapDelegate != null) {
            this.dapDelegate.onDisplayedFullScreenAd();
        }
    }

    @Override
    public void onFailedToDisplayAd(RewardedController rewardedController) {
        if (this.dapDelegate != null) {
            this.dapDelegate.onFailedToDisplayFullScreenAd();
        }
    }

    @Override
    public void onClickedAd(RewardedController rewardedController) {
        if (this.dapDelegate != null) {
            this.dapDelegate.onClickedFullScreenAd();
        }
    }

    @Override
    public void onDismissedAd(RewardedController rewardedController) {
        if (this.dapDelegate != null) {
            // The dismissed controller reports whether reward credit was granted, and that flag
            // becomes the argument of onDismissedFullScreenAd.
            this.dapDelegate.onDismissedFullScreenAd(rewardedController.getRewardCreditGranted());
        }
    }

    @Override
    public void onFailedMemoryThreshold(String errorString, String adSlotName, String source) {
        if (this.dapDelegate != null) {
            this.dapDelegate.onFailedMemoryThresholdFullScreenAd(errorString, adSlotName);
        }
    }

    @Override
    public void precache() {
        if (this.rewardedController != null) {
            this.rewardedController.precache();
        }
    }

    @Override
    public boolean isAvailable() {
        if (this.rewardedController != null) {
            return this.rewardedController.isAvailable();
        }

        return false;
    }

    @Override
    public void destroy() {
        // The controller is destroyed only when it has no other surfacing points, but this wrapper
        // releases it regardless. Later calls then become no-ops: isAvailable returns false and
        // reward returns null.
        if (this.rewardedController != null && !this.rewardedController.hasOtherSurfacingPoints()) {
            this.rewardedController.destroyInternal();
        }
        this.rewardedController = null;
    }

    @Override
    public void show(Activity activity, String source) {
        if (this.rewardedController != null) {
            // Unlike the interstitial wrapper, this one passes the activity on to the controller's
            // show.
            this.rewardedController.show(activity, source);
        }
    }

    @Override
    public IncentivizedReward reward() {
        if (this.rewardedController != null) {
            return this.rewardedController.reward();
        }

        return null;
    }

    @Override
    public boolean hasOtherSurfacingPoints() {
        return this.rewardedController.hasOtherSurfacingPoints();
    }

    @Override
    public void destroyFullScreenAd() {
        if (this.dapDelegate != null) {
            this.dapDelegate.onDestroyFullScreenAd();
        }
    }
}
