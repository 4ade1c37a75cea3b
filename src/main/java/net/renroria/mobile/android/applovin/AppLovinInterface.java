package net.renroria.mobile.android.applovin;

import java.util.Map;

/**
 * Platform-neutral ad API. AndroidAppLovin forwards to the SDK; DesktopAppLovin does nothing.
 */
public interface AppLovinInterface {

    /**
     * On Android this is an OS version check; the desktop version always returns true.
     */
    boolean isSuitableForAds();

    boolean isInterstitialReady();

    void showInterstitial();

    boolean isIncentivizedReady();

    void setUserIdentifier(String userIdentifier);

    /**
     * The load result arrives later through loadListener, not as a return value.
     */
    void preloadIncentivized(LoadListener loadListener);

    void showIncentivized(RewardListener rewardListener);

    void showIncentivized(RewardListener rewardListener, PlaybackListener playbackListener);

    void showIncentivized(RewardListener rewardListener, PlaybackListener playbackListener, DisplayListener displayListener);

    void showIncentivized(RewardListener rewardListener, PlaybackListener playbackListener, DisplayListener displayListener, ClickListener clickListener);

    /**
     * The zone string is passed to the SDK unchanged.
     */
    void showIncentivized(String zone, RewardListener rewardListener, PlaybackListener playbackListener, DisplayListener displayListener, ClickListener clickListener);

    interface ClickListener {
        // Called when a fullscreen ad is clicked on.
        void adClicked();
    }

    interface DisplayListener {
        // Called when an ad is displayed
        void adDisplayed();

        // Called when an ad is hidden
        void adHidden();
    }

    interface LoadListener {

        // A callback invoked when an ad has been successfully returned by the server.
        void adReceiveSuccess();

        // A callback invoked when an ad fails to be returned by the server, with an error code.
        void adReceiveFailed(int errorCode);
    }

    interface PlaybackListener {
        // Called when a rewarded video starts playing.
        void videoPlaybackBegan();

        // Called when a rewarded video stops playing or is closed. <c>fullyWatched</c> indicates whether or not the full video was seen.
        void videoPlaybackEnded(boolean fullyWatched);
    }

    /**
     * On Android these maps come straight from the SDK and are logged entry by entry before
     * delivery.
     */
    interface RewardListener {
        // Called when AppLovin successfully credits a user with a reward.
        void userRewardVerified(Map<String, String> response);

        // Called when the user has met the video quota and can no longer be rewarded
        void userOverQuota(Map<String, String> response);

        // Called when AppLovin rejects a reward.
        void userRewardRejected(Map<String, String> response);

        // Called when a validation request fails.
        void validationRequestFailed();

        // Called when the user has declined a video
        void userDeclinedToViewAd();
    }
}
