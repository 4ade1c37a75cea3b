/*
 * Stand-in for the Facebook audience network SDK's interstitial: it loads at once, and "shows" by
 * reporting displayed and dismissed to its listener; nothing is displayed.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    private static int shownCount;

    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loaded = true;
        // The load is reported within loadAd itself, and a missing listener throws. The real SDK
        // loads over the network and calls back later.
        listener.onAdLoaded(this);
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        shownCount++;
        listener.onInterstitialDisplayed(this);
        listener.onInterstitialDismissed(this);
        return true;
    }

    public void destroy() {
        loaded = false;
    }

    /** How many interstitials were shown so far. */
    public static int getShownCount() {
        return shownCount;
    }
}
