/*
 * Declares the two interstitial operations, initializing and showing, with no result or callback.
 */
package net.renroria.mobile.android.amazon.ads;

/**
 * Interstitial ads of the Amazon ad network.
 */
public interface AmazonAdNetworkInterface {
    void showInterstitialAd();

    void initializeInterstitialAd();
}
