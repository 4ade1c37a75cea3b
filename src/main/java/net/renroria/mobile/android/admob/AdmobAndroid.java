/*
 * Wraps a Google Mobile Ads rewarded video and turns its callbacks into AdmobListener events.
 * requestAd either reports an already loaded ad at once or starts a load, and showAd plays it. The
 * owning screen forwards its pause, resume and destroy calls. onRewarded sets isWatched. When the
 * ad closes, that flag decides between reporting completion and waiting up to one second on a
 * timer for a late reward, and completeFlow clears the flag afterwards.
 */
package net.renroria.mobile.android.admob;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.concurrent.TimeUnit;

import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.util.timer.SimpleTimerTask;
import net.renroria.mobile.android.util.timer.TimerManager;

public class AdmobAndroid implements RewardedVideoAdListener {
    private final Logger logger;
    private RewardedVideoAd rewardedViewAd;
    private AdRequest adRequest;
    private AdmobListener admobListener;
    /**
     * Set only by onRewarded and cleared by completeFlow; read when the ad closes and on each
     * timer update to decide whether the view earned its reward.
     */
    private boolean isWatched = false;
    private String admobId;
    private TimerManager timerManager;
    /**
     * The same key is used to schedule the wait and to cancel it, which is how completeFlow and
     * onDestroy stop the pending wait.
     */
    private String ADMOB_TIMER_KEY = "admob";

    public AdmobAndroid(Activity activity, AdRequest adRequest, String admobId, Logger logger, AdmobListener admobListener, TimerManager timerManager) {
        this.logger = logger;
        // Each later use of the ad checks it for null first, so without an instance requestAd,
        // showAd and the lifecycle calls do nothing.
        rewardedViewAd = MobileAds.getRewardedVideoAdInstance(activity);
        if (rewardedViewAd != null) {
            rewardedViewAd.setRewardedVideoAdListener(this);
        }
        this.adRequest = adRequest;
        this.admobId = admobId;
        this.admobListener = admobListener;
        this.timerManager = timerManager;
    }

    public void onResume() {
        if (rewardedViewAd != null) {
            rewardedViewAd.resume();
        }
    }

    public void onDestroy() {
        // The wait is cancelled before the ad is destroyed, so a pending timer is stopped instead
        // of later reporting adShowNotCompleted.
        cancelAdmobTimer();

        if (rewardedViewAd != null) {
            rewardedViewAd.destroy();
        }
    }

    public void onPause() {
        if (rewardedViewAd != null) {
            rewardedViewAd.pause();
        }
    }

    private void cancelAdmobTimer() {
        if (timerManager != null) {
            timerManager.cancel(ADMOB_TIMER_KEY);
        }
    }

    @Override
    public void onRewardedVideoAdLoaded() {

        logger.d("Ads : onRewardedVideoAdLoaded");
        admobListener.adLoaded();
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

        logger.d("Ads : onRewardedVideoAdClosed");
        // If onRewarded has not run by the time the ad closes, the timer gives it up to one more
        // second before the show counts as not completed.
        if (isWatched) {
            completeFlow();
        } else {
            waitOnRewardedMethod();
        }
    }

    private void waitOnRewardedMethod() {
        admobListener.showLoadingWidget();
        // During the one-second wait, each update re-checks isWatched and finishes the flow as
        // soon as the reward arrives; completed reports adShowNotCompleted.
        timerManager.schedule(1, TimeUnit.SECONDS, new SimpleTimerTask() {
            @Override
            public void update(float deltaSeconds) {
                if (isWatched) {
                    completeFlow();
                }
            }

            @Override
            public void completed() {
                admobListener.adShowNotCompleted();
            }
        }, ADMOB_TIMER_KEY);
    }

    private void completeFlow() {
        // Stops any pending wait before notifying the listener; clearing isWatched afterwards
        // makes the next show start as not watched.
        timerManager.cancel(ADMOB_TIMER_KEY);
        admobListener.adShowCompleted();
        isWatched = false;
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        logger.d("Ads : Reward Item : " + Integer.toString(rewardItem.getAmount()));
        isWatched = true;
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        logger.d("Ads : onRewardedVideoAdLeftApplication");
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        logger.d("Ads : onRewardedVideoAdFailedToLoad");
    }

    /**
     * Reports adLoaded straight away when an ad is already loaded; otherwise it starts a load
     * whose success later arrives through onRewardedVideoAdLoaded. A failed load is only logged,
     * so adLoaded does not follow it.
     */
    public void requestAd() {
        if (rewardedViewAd != null) {
            if (rewardedViewAd.isLoaded()) {
                logger.d("Ads : requestAd and isLoaded");
                admobListener.adLoaded();
            } else {
                logger.d("Ads : requestAd and loadAd");
                rewardedViewAd.loadAd(admobId, adRequest);
            }
        }
    }

    /**
     * show is called whether or not isLoaded is true; the outcome comes back through the reward
     * and close callbacks.
     */
    public void showAd() {
        if (rewardedViewAd != null) {
            logger.d("Ads : showAd and is load : %d" + rewardedViewAd.isLoaded());
            rewardedViewAd.show();
        }
    }

    public interface AdmobListener {
        void adLoaded();

        void adShowCompleted();

        void adShowNotCompleted();

        boolean isContains();

        void showLoadingWidget();
    }

}
