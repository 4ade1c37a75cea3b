/*
 * Adapts the AppLovin SDK to AppLovinInterface. initialize stores the activity, starts the SDK and
 * creates the one incentivized interstitial used by every incentivized call. Apart from
 * isSuitableForAds, every method depends on that state, so initialize must run first. Each preload
 * or show wraps the app's listeners in private adapter classes. These log the SDK callback and
 * forward it without the AppLovinAd argument, sometimes dropping further values. Plain
 * interstitials use static SDK calls on the stored activity.
 */
package net.renroria.mobile.android.applovin;

import android.app.Activity;
import android.os.Build;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.Map;

import net.renroria.mobile.android.log.Logger;

public class AndroidAppLovin implements AppLovinInterface {


    private final Logger logger;
    private AppLovinIncentivizedInterstitial incentivizedInterstitial;

    /**
     * Set by initialize and passed to every interstitial and incentivized show call; it is null
     * until initialize runs.
     */
    private Activity activity;

    public AndroidAppLovin(Logger logger) {
        this.logger = logger;
    }

    public void initialize(Activity activity) {
        this.activity = activity;

        AppLovinSdk.initializeSdk(activity);
        // The single incentivized ad object that preload, readiness, the user identifier and all
        // show overloads act on.
        incentivizedInterstitial = AppLovinIncentivizedInterstitial.create(activity);
    }

    @Override
    public boolean isSuitableForAds() {
        // The comparison is strict: API 14 (ICE_CREAM_SANDWICH) itself returns false, and API 15
        // and above return true.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    @Override
    public boolean isInterstitialReady() {
        // Static SDK query keyed on the stored activity rather than on a held ad object.
        return AppLovinInterstitialAd.isAdReadyToDisplay(activity);
    }

    @Override
    public void showInterstitial() {
        AppLovinInterstitialAd.show(activity);
    }

    @Override
    public boolean isIncentivizedReady() {
        return incentivizedInterstitial.isAdReadyToDisplay();
    }

    @Override
    public void setUserIdentifier(String userIdentifier) {
        this.logger.i("AppLovin setUserIdentifier : " + userIdentifier);
        // The identifier is logged in plain text before it is passed to the SDK.
        this.incentivizedInterstitial.setUserIdentifier(userIdentifier);
    }

    @Override
    public void preloadIncentivized(LoadListener loadListener) {
        // A new wrapper is made per preload; the SDK's error code reaches adReceiveFailed
        // unchanged.
        this.incentivizedInterstitial.preload(new LoadListenerWrapper(loadListener));
    }

    @Override
    public void showIncentivized(RewardListener rewardListener) {
        // The overloads each add one more listener, and only the five-argument form also passes a
        // zone. Listeners the caller leaves out get no wrapper and no callbacks.
        this.incentivizedInterstitial.show(this.activity, new RewardListenerWrapper(rewardListener));
    }

    @Override
    public void showIncentivized(RewardListener rewardListener, PlaybackListener playbackListener) {
        this.incentivizedInterstitial.show(this.activity, new RewardListenerWrapper(rewardListener), new PlaybackListenerWrapper(playbackListener));
    }

    @Override
    public void showIncentivized(RewardListener rewardListener, PlaybackListener playbackListener, DisplayListener displayListener) {
        this.incentivizedInterstitial.show(this.activity, new RewardListenerWrapper(rewardListener), new PlaybackListenerWrapper(playbackListener),
                new DisplayListenerWrapper(displayListener));
    }

    @Override
    public void showIncentivized(RewardListener rewardListener, PlaybackListener playbackListener, DisplayListener displayListener, ClickListener clickListener) {
        this.incentivizedInterstitial.show(this.activity, new RewardListenerWrapper(rewardListener), new PlaybackListenerWrapper(playbackListener), new DisplayListenerWrapper(displayListener), new ClickListenerWrapper(clickListener));
    }

    @Override
    public void showIncentivized(String zone, RewardListener rewardListener, PlaybackListener playbackListener, DisplayListener displayListener, ClickListener clickListener) {
        this.incentivizedInterstitial.show(this.activity, zone, new RewardListenerWrapper(rewardListener), new PlaybackListenerWrapper(playbackListener), new DisplayListenerWrapper(displayListener), new ClickListenerWrapper(clickListener));
    }

    /**
     * Translates SDK reward callbacks for one show. The wrapped listener must be non-null, because
     * every callback calls it without checking.
     */
    private class RewardListenerWrapper implements AppLovinAdRewardListener {
        RewardListener rewardListener;

        RewardListenerWrapper(RewardListener rewardListener) {
            this.rewardListener = rewardListener;
        }

        @Override
        public void userRewardVerified(AppLovinAd appLovinAd, Map response) {
            logger.i("AppLovin userRewardVerified.");
            // The SDK hands over a raw Map; each entry is logged as key and value separated by
            // tabs, and then the same map is passed on unchanged.
            for (Object o : response.entrySet()) {
                Map.Entry pair = (Map.Entry) o;
                logger.i("k:" + pair.getKey() + "\t\tv:" + pair.getValue());
            }
            this.rewardListener.userRewardVerified(response);
        }

        @Override
        public void userOverQuota(AppLovinAd appLovinAd, Map response) {
            logger.i("AppLovin userOverQuota.");
            for (Object o : response.entrySet()) {
                Map.Entry pair = (Map.Entry) o;
                logger.i("k:" + pair.getKey() + "\t\tv:" + pair.getValue());
            }
            rewardListener.userOverQuota(response);
        }

        @Override
        public void userRewardRejected(AppLovinAd appLovinAd, Map response) {
            logger.i("AppLovin userRewardRejected.");
            for (Object o : response.entrySet()) {
                Map.Entry pair = (Map.Entry) o;
                logger.i("k:" + pair.getKey() + "\t\tv:" + pair.getValue());
            }
            rewardListener.userRewardRejected(response);
        }

        @Override
        public void validationRequestFailed(AppLovinAd appLovinAd, int errorCode) {
            logger.i("AppLovin validationRequestFailed. ErrorCode: " + errorCode);
            // The error code is only logged; the app listener's method takes no argument.
            rewardListener.validationRequestFailed();
        }

        @Override
        public void userDeclinedToViewAd(AppLovinAd appLovinAd) {
            // Forwarded without a log line, unlike the other reward callbacks.
            rewardListener.userDeclinedToViewAd();
        }
    }

    private class LoadListenerWrapper implements AppLovinAdLoadListener {
        LoadListener loadListener;
        LoadListenerWrapper(LoadListener loadListener) {
            this.loadListener = loadListener;
        }

        @Override
        public void adReceived(AppLovinAd appLovinAd) {
            logger.i("AppLovin AdReceiveSuccess.");
            // Only success is signalled; the received AppLovinAd stays inside the SDK.
            this.loadListener.adReceiveSuccess();
        }

        @Override
        public void failedToReceiveAd(int errorCode) {
            logger.i("AppLovin AdReceiveFailed. ErrorCode: " + errorCode);
            this.loadListener.adReceiveFailed(errorCode);
        }
    }

    private class PlaybackListenerWrapper implements AppLovinAdVideoPlaybackListener {

        PlaybackListener playbackListener;

        PlaybackListenerWrapper(PlaybackListener playbackListener) {
            this.playbackListener = playbackListener;
        }

        @Override
        public void videoPlaybackBegan(AppLovinAd appLovinAd) {
            logger.i("AppLovin videoPlaybackBegan.");
            this.playbackListener.videoPlaybackBegan();
        }

        @Override
        public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched) {
            logger.i("AppLovin videoPlaybackEnded.");
            this.playbackListener.videoPlaybackEnded(fullyWatched);
        }
    }

    private class DisplayListenerWrapper implements AppLovinAdDisplayListener {

        DisplayListener displayListener;

        DisplayListenerWrapper(DisplayListener displayListener) {
            this.displayListener = displayListener;
        }

        @Override
        public void adDisplayed(AppLovinAd appLovinAd) {
            logger.i("AppLovin adDisplayed.");
            // Display and hide events are forwarded one to one after logging.
            this.displayListener.adDisplayed();
        }

        @Override
        public void adHidden(AppLovinAd appLovinAd) {
            logger.i("AppLovin adHidden.");
            this.displayListener.adHidden();
        }
    }

    private class ClickListenerWrapper implements AppLovinAdClickListener {

        ClickListener clickListener;

        ClickListenerWrapper(ClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public void adClicked(AppLovinAd appLovinAd) {
            logger.i("AppLovin adClicked.");
            // Click events carry no ad data to the app listener.
            this.clickListener.adClicked();
        }
    }

}
