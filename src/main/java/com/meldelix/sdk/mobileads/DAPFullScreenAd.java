/*
 * Holds the slot name and the app-supplied delegate that the interstitial and rewarded wrappers in
 * this package forward their events to.
 */
package com.meldelix.sdk.mobileads;

public class DAPFullScreenAd {

    protected DAPFullScreenAdDelegate dapDelegate;
    protected String adSlotName;

    public DAPFullScreenAd(String adSlotName, DAPFullScreenAdDelegate dapDelegate){
        this.dapDelegate = dapDelegate;
        this.adSlotName = adSlotName;
    }
}
