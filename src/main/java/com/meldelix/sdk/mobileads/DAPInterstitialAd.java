/*
 * Wraps an InterstitialController behind the full-screen ad interface so that an app delegate
 * receives simplified callbacks. The constructor obtains a controller for the slot and registers
 * this object on it both as delegate and as a subscribed full-screen ad. Controller events then
 * arrive here and are forwarded to the DAPFullScreenAdDelegate without the slot name or source.
 * precache, isAvailable and show pass through to the controller until destroy drops it.
 */
package com.meldelix.sdk.mobileads;

import android.app.Activity;

public class DAPInterstitialAd extends DAPFullScreenAd implements BaseDAPFullScreenAd, InterstitialAdDelegate {

    private InterstitialController interstitialController;

    /**
     * Order matters: the controller must exist before this object can register on it, and once
     * registered its events may reach the callbacks below.
     */
    public DAPInterstitialAd(Activity activity, String adSlotName, DAPFullScreenAdDelegate dapDelegate) {
        super(adSlotName, dapDelegate);
        this.interstitialController = MeldelixAdsManager.createInterstitialControllerInternal(activity, adSlotName);
        this.interstitialController.addDelegateInternal(this);
        this.interstitialController.subscribeFullScreenAd(this);
    }

    @Override
    public void onLoadedAd(String adSlotName) {
        // Each forwarding callback checks the delegate for null, so a wrapper built with a null
        // delegate ignores events.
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
    public void onDisplayedAd(String adSlotName, String source) {
        if (this.dapDelegate != null) {
            this.dapDelegate.onDisplayedFullScreenAd();
        }
    }

    @Override
    public void onFailedToDisplayAd(String adSlotName, boolean containsSurfacingPoints, String source) {
        if (this.dapDelegate != null) {
            this.dapDelegate.onFailedToDisplayFullScreenAd();
        }
    }

    @Override
    public void onDismissedAd(String adSlotName, boolean isAwardCredit, String source) {
        if (this.dapDelegate != null) {
            this.dapDelegate.onDismissedFullScreenAd(isAwardCredit);
        }
    }

    @Override
    public float getVolumeForAd(String adSlotName) {
        // Without a delegate, the volume reported to the controller is 0.
        if (this.dapDelegate != null) {
            return this.dapDelegate.getVolumeForExpandedDAPAd();
        } else {
            return 0;
        }
    }

    @Override
    public void onFailedMemoryThreshold(String errorString, String adSlotName, String source) {
        if (this.dapDelegate != null) {
            this.dapDelegate.onFailedMemoryThresholdFullScreenAd(errorString, adSlotName);
        }
    }

    @Override
    public void onClickedAd(String adSlotName, String source) {
        if (this.dapDelegate != null) {
            this.dapDelegate.onClickedFullScreenAd();
        }
    }

    @Override
    public void onSkippedAd(String adSlotName) {

    }

    @Override
    public void precache() {
        if (this.interstitialController != null) {
            this.interstitialController.precache();
        }
    }
    @Override
    public boolean isAvailable() {
        if (this.interstitialController != null) {
            return this.interstitialController.isAvailable();
        } else {
            return false;
        }
    }

    @Override
    public void destroy() {
        // The shared controller is destroyed only when no other surfacing point still uses it, but
        // the field is nulled either way. After that, precache and show do nothing and isAvailable
        // returns false.
        if (this.interstitialController != null && !this.interstitialController.hasOtherSurfacingPoints()) {
            this.interstitialController.destroyInternal();
        }
        this.interstitialController = null;
    }

    @Override
    public void show(Activity activity, String source) {
        if (this.interstitialController != null) {
            this.interstitialController.show(source);
        }
    }

    @Override
    public boolean hasOtherSurfacingPoints() {
        return this.interstitialController.hasOtherSurfacingPoints();
    }

    /**
     * Relays teardown to the app delegate through onDestroyFullScreenAd.
     */
    @Override
    public void destroyFullScreenAd() {
        if (this.dapDelegate != null) {
            this.dapDelegate.onDestroyFullScreenAd();
        }
    }
}
