/*
 * Wraps one static Facebook Audience Network interstitial. initialize creates it for an activity
 * and attaches a listener. showInterstitialAds only starts a load; the ad is shown from onAdLoaded
 * if BrilaroActivity.canDisplayAd is true at that moment, and otherwise the loaded ad stays
 * unshown. destroy releases it. The remaining callbacks only log.
 */
package net.renroria.Brilaro;

import android.app.Activity;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class FacebookAdHelper {

    private static final String FACEBOOK_AD_PLACEMENT_ID = "FACEBOOK_PLACEMENT_ID_PLACEHOLDER";
    /**
     * Shared by every static method and replaced on each initialize.
     */
    private static InterstitialAd facebookInterstitialAd;
    private static final String TAG = "FacebookAdHelper";

    public static void initialize(final Activity activity) {
        facebookInterstitialAd = new InterstitialAd(activity, FACEBOOK_AD_PLACEMENT_ID);

        facebookInterstitialAd.setAdListener(new InterstitialAdListener() {

            @Override
            public void onInterstitialDisplayed(final Ad ad) {
                // Interstitial displayed callback
                Log.d(TAG, "Facebook ad onInterstitialDisplayed()");
            }

            @Override
            public void onInterstitialDismissed(final Ad ad) {
                // Interstitial dismissed callback
                Log.d(TAG, "Facebook ad onInterstitialDismissed()");
            }

            @Override
            public void onError(final Ad ad, final AdError adError) {
                // Ad error callback
                if (adError != null) {
                    Log.d(TAG, "Facebook ad error: " + adError.getErrorCode() + " " + adError.getErrorMessage());
                }
            }

            @Override
            public void onAdLoaded(final Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d(TAG, "Facebook ad onAdLoaded()");
                // The flag is read when the load completes, not when showInterstitialAds was
                // called, so a change during loading decides the outcome.
                if (BrilaroActivity.canDisplayAd) {
                    // Show the ad
                    facebookInterstitialAd.show();
                } else {
                    Log.d(TAG, "showInterstitialAds, user playing a game, not displaying ads.");
                }
            }

            @Override
            public void onAdClicked(final Ad ad) {
                // Ad clicked callback
                Log.d(TAG, "Facebook ad onAdClicked()");
            }
        });
    }

    public static void showInterstitialAds() {
        Log.d(TAG, "Trying to show facebook ads.");
        // Before initialize, this call only logs.
        if (facebookInterstitialAd != null) {
            facebookInterstitialAd.loadAd();
        } else {
            Log.d(TAG, "facebook Interstitial ad is null.");
        }
    }

    /**
     * Does nothing if initialize never ran.
     */
    public static void destroy() {
        if (facebookInterstitialAd != null) {
            facebookInterstitialAd.destroy();
        }
    }
}
