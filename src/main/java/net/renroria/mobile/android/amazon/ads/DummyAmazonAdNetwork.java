/*
 * Interstitial network implementation whose initialize and show calls both do nothing.
 */
package net.renroria.mobile.android.amazon.ads;

public class DummyAmazonAdNetwork implements AmazonAdNetworkInterface {
    @Override
    public void showInterstitialAd() {}
    @Override
    public void initializeInterstitialAd() {}
}
