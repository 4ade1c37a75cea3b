/*
 * Wraps the Google Mobile Ads SDK to serve rewarded video and interstitial ads, and reports each
 * step to an analytics helper and to an AdmobListener. Interstitials start loading when the object
 * is built, reload after each close and retry ten seconds after a failed load. Load requests are
 * counted and persisted until a load succeeds. Rewarded video runs requestRewardedAd, then the
 * load callback sets Ready, then showRewardedAd; on close, the flag set by onRewarded picks either
 * completeFlow or a one-second wait for a late reward. The rewarded load, close and failure
 * callbacks move onto the UI thread before touching state or the listener.
 */
package net.renroria.Brilaro;

import android.app.Activity;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import net.renroria.Brilaro.util.TimerManagerUpdater;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.util.timer.SimpleTimerTask;
import net.renroria.mobile.android.util.timer.TimerManager;

/**
 * Serves as both the interstitial's AdListener and the rewarded video listener, so SDK callbacks
 * for both kinds of ad arrive on this one instance.
 */
public class AdmobAndroid extends AdListener implements RewardedVideoAdListener, IAdmob {

    public static final String INTERSTITIAL_AD_REQUEST_COUNT = "INTERSTITIAL_AD_REQUEST_COUNT";

    /**
     * Interstitial load requests since the last successful load. It is persisted through
     * BrilaroActivity, then reported and reset to 0 in onAdLoaded.
     */
    private int adRequestCount;
    private AdmobListener admobListener;
    private Activity activity;

    private RewardedVideoAd rewardedVideoAd;
    private AdRequest adRequest;
    private String admobId;
    /**
     * A new random UUID is made on each requestRewardedAd call and passed to the request and load
     * analytics events so they can be matched.
     */
    private String adId;
    /**
     * Id of the last rewarded ad that was closed; it is copied from adId on close, before
     * requestRewardedAd replaces adId.
     */
    private String cachedAdId;
    private final Logger logger;
    private TimerManager timerManager;
    /**
     * Set true by onRewarded and cleared by completeFlow; read on close to tell a rewarded video
     * from one closed early.
     */
    private boolean isWatched;
    /**
     * Analytics category attached to the interstitial trigger, start and complete events; each
     * showInterstitialAd call replaces it.
     */
    private String classify = "chip_send_collect";
    /**
     * Only Ready makes canShowRewardedAd true; a rewarded load sets Ready and a close sets Closed.
     */
    private AdState adState;

    private static final String SMART_INTERSTITIAL_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    private static final String SMART_INTERSTITIAL_TEST_UNIT_ID = "ca-app-pub-3940256099942544/1033173712";
    /**
     * In seconds; multiplied by 1000 to give the millisecond delay used in onAdFailedToLoad.
     */
    private static final int WAIT_DURATION_AFTER_INTERSTITIAL_FAIL = 10;

    private String interstitialIAdID;

    private InterstitialAd interstitialAd;
    private final Handler handler;
    /**
     * Key the wait timer is scheduled under, so completeFlow can cancel that same task.
     */
    private String ADMOB_TIMER_KEY = "admob";

    public AdmobAndroid(Activity activity, AdRequest adRequest, String admobId, Logger logger, AdmobListener admobListener, TimerManager timerManager, Handler mainThreadHandler) {
        isWatched = false;
        cachedAdId = "";
        adState = AdState.Initial;
        interstitialIAdID = "";
        this.activity = activity;
        this.logger = logger;
        this.timerManager = timerManager;
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
        if (rewardedVideoAd != null) {
            rewardedVideoAd.setRewardedVideoAdListener(this);
        }
        this.adRequest = adRequest;
        this.admobId = admobId;
        this.admobListener = admobListener;
        this.handler = mainThreadHandler;
        // Restore the stored count before the first load increments it, so counting carries on
        // from the persisted value.
        initAdRequestCount();
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(SMART_INTERSTITIAL_AD_UNIT_ID);
        interstitialAd.setAdListener(this);
        // The first interstitial load starts here; later loads come from onAdClosed and from the
        // retry in onAdFailedToLoad.
        loadInterstitialAd();
    }

    @Override
    public void showInterstitialAd(String googleAnalyticsClassify) {
        classify = googleAnalyticsClassify;
        // A new id for each show request, returned by getInterstitialAdId.
        interstitialIAdID = UUID.randomUUID().toString();
        KontagentHelper.admobInterstitialAdEvent("interstitial", "ad_trigger", classify, "ad_monetization");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If no interstitial is loaded yet, the request is only logged and dropped, though
                // the trigger event above has already been sent.
                if (interstitialAd.isLoaded()) {
                    logger.d("Interstitial ad show called");
                    interstitialAd.show();
                } else {
                    logger.d("Interstitial ad is not loaded");
                }
            }
        });
    }

    private void loadInterstitialAd() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Every attempt counts, retries included: two failures followed by a success make
                // onAdLoaded report 3.
                increaseAdRequestCount();
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    private void increaseAdRequestCount() {
        // Pre-increment, so the stored value is the updated count.
        BrilaroActivity.SetIntParam(INTERSTITIAL_AD_REQUEST_COUNT, ++adRequestCount);
    }

    private void setAdRequestCount(int count) {
        adRequestCount = count;
        BrilaroActivity.SetIntParam(INTERSTITIAL_AD_REQUEST_COUNT, adRequestCount);
    }

    private void initAdRequestCount() {
        adRequestCount = BrilaroActivity.GetIntParam(INTERSTITIAL_AD_REQUEST_COUNT, 0);
    }

    @Override
    public void onResume() {
        if (rewardedVideoAd != null) {
            rewardedVideoAd.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
        }
    }

    @Override
    public void onPause() {
        if (rewardedVideoAd != null) {
            rewardedVideoAd.pause();
        }
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onRewardedAdLoaded();
            }
        });
    }

    @Override
    public void onRewardedVideoAdOpened() {
        logger.d("Ads : onRewardedVideoAdOpened");
    }

    @Override
    public void onRewardedVideoStarted() {
        logger.d("Ads : onRewardedVideoStarted");
    }

    @Override
    public void onRewardedVideoAdClosed() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                logger.d("Ads : onRewardedVideoAdClosed");
                adState = AdState.Closed;
                // Keep this ad's id before requestRewardedAd below overwrites adId.
                cachedAdId = adId;

                // If the reward callback came before the close, finish now; otherwise give it up
                // to a second to arrive.
                if (isWatched) {
                    completeFlow();
                } else {
                    waitOnRewardedMethod();
                }

                // A next rewarded ad is requested on every close, whether or not a reward was
                // granted.
                requestRewardedAd();
            }
        });
    }

    private void waitOnRewardedMethod() {
        logger.d("Ads : waitOnRewardedMethod");

        // update ends the wait early once the reward flag flips; completed makes the final check
        // and reports the video as not completed if no reward arrived.
        timerManager.schedule(1, TimeUnit.SECONDS, new SimpleTimerTask() {
            @Override public void update(float progressRatio) {
                logger.d("Ads : waiting for isWatched : " + isWatched);
                if (isWatched) {
                    TimerManagerUpdater.stop();
                    completeFlow();
                }
            }

            @Override
            public void completed() {
                logger.d("Ads : After a second isWatched : " + isWatched);
                TimerManagerUpdater.stop();
                if (isWatched) {
                    completeFlow();
                } else {
                    admobListener.onVideoAdShowNotCompleted();
                }
            }

        }, ADMOB_TIMER_KEY);

        // Started after scheduling and stopped by either callback above once the outcome is known.
        TimerManagerUpdater.start();
    }

    private void completeFlow() {
        // Cancel the timer through the JNI handler
        JNIHandler.postRunnable(new Runnable() {
            @Override public void run() {
                timerManager.cancel(ADMOB_TIMER_KEY);
            }
        });
        admobListener.onVideoAdShowCompleted();
        // Reset so the next rewarded ad starts out unwatched.
        isWatched = false;
    }

    @Override
    public void onRewarded(RewardItem reward) {
        logger.d("Ads : Reward Item : " + reward.getAmount());
        isWatched = true;

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        logger.d("Ads : onRewardedVideoAdLeftApplication");

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(final int i) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                logger.d("Ads : onRewardedVideoAdFailedToLoad : " + i);
                admobListener.onVideoAdFailedToLoad(i);
            }
        });
    }

    @Override
    public void onRewardedVideoCompleted() {
        logger.d("Ads : onRewardedVideoCompleted");
    }

    @Override
    public void requestRewardedAd() {
        if (rewardedVideoAd == null) {
            return;
        }
        adId = UUID.randomUUID().toString();
        KontagentHelper.admobVideoAdRequested(adId);

        // An ad that is already loaded is reported as loaded at once, without a new load, but
        // under the new adId.
        if (rewardedVideoAd.isLoaded()) {
            logger.d("Ads : requestRewardedAd and isLoaded");
            onRewardedAdLoaded();
        } else {
            logger.d("Ads : requestRewardedAd and loadAd");
            rewardedVideoAd.loadAd(admobId, adRequest);
        }
    }

    private void onRewardedAdLoaded() {
        adState = AdState.Ready;
        KontagentHelper.admobVideoAdLoaded(adId);
        logger.d("Ads : onRewardedVideoAdLoaded adId : " + adId);
        admobListener.onVideoAdLoaded();
    }

    @Override
    public void showRewardedAd() {
        if (rewardedVideoAd != null) {
            logger.d("Ads : showRewardedAd and is load : %d" + rewardedVideoAd.isLoaded());
            rewardedVideoAd.show();
        }
    }

    @Override
    public boolean canShowRewardedAd() {
        // Stays false after a close until the load callback, or the already-loaded branch in
        // requestRewardedAd, sets Ready.
        return adState == AdState.Ready;
    }

    interface AdmobListener {
        void onVideoAdLoaded();

        void onVideoAdShowCompleted();

        void onVideoAdFailedToLoad(int errorCode);

        void onVideoAdShowNotCompleted();
    }

    enum AdState {
        Initial,
        Ready,
        Closed
    }

    @Override
    public String getAdId() {
        return adId;
    }

    @Override
    public String getCachedAdId() {
        return cachedAdId;
    }

    @Override
    public String getInterstitialAdId() {
        return interstitialIAdID;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        logger.d("Interstitial Ad onAdClosed");
        KontagentHelper.admobInterstitialAdEvent("interstitial", "ad_watch_complete", classify, "ad_monetization");
        // Preload the next interstitial as soon as this one is dismissed.
        loadInterstitialAd();
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        // Report how many requests it took to get this fill, then reset the persisted count to 0.
        KontagentHelper.admobInterstitialAdEvent("interstitial","ad_request",null, adRequestCount);
        setAdRequestCount(0);
        KontagentHelper.admobInterstitialAdEvent("interstitial", "ad_request_success", null, "ad_monetization");
    }

    @Override
    public void onAdFailedToLoad(int i) {
        super.onAdFailedToLoad(i);
        logger.d("Interstitial ad failed to load with error: " + i);
        // Each failure schedules one retry on the main-thread handler, so loading keeps being
        // retried every ten seconds for as long as it fails.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadInterstitialAd();
                logger.d("Interstitial ad load requested after fail");
            }
        }, WAIT_DURATION_AFTER_INTERSTITIAL_FAIL * 1000);
    }

    @Override
    public void onAdLeftApplication() {
        super.onAdLeftApplication();
        logger.d("Interstitial Ad onAdLeftApplication");
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
        KontagentHelper.admobInterstitialAdEvent("interstitial", "ad_start", classify, "ad_monetization");
        logger.d("Interstitial Ad onAdOpened");
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        logger.d("Interstitial Ad onAdClicked");
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
        logger.d("Interstitial Ad onAdImpression");
    }
}
