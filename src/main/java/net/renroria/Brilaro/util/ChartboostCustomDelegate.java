package net.renroria.Brilaro.util;

import com.chartboost.sdk.ChartboostDelegate;

import net.renroria.Brilaro.JNIHandler;
import net.renroria.Brilaro.BrilaroAdManager;

/**
 * Overrides only the interstitial-displayed callback.
 */
public class ChartboostCustomDelegate extends ChartboostDelegate {

    /**
     * Called when an interstitial has been displayed.
     * @param location The location for the interstitial.
     */
    @Override
    public void didDisplayInterstitial(final String location) {
        // The ad manager is notified through JNIHandler.postRunnable rather than on the calling
        // thread.
        JNIHandler.postRunnable(new Runnable() {
            @Override
            public void run() {
                BrilaroAdManager.interstitialShownSuccessfully();
            }
        });
    }

}
