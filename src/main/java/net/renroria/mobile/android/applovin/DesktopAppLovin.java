/*
 * Desktop implementation where nothing is shown or loaded, so no listener passed in is ever
 * called.
 */
package net.renroria.mobile.android.applovin;

public class DesktopAppLovin implements AppLovinInterface {

    @Override
    public boolean isSuitableForAds() {
        // Reports ads as possible here, independent of any platform version check.
        return true;
    }

    @Override
    public boolean isInterstitialReady() {
        // Interstitials are never ready, so callers that check first never reach the empty
        // showInterstitial.
        return false;
    }

    @Override
    public void showInterstitial() {

    }

    @Override
    public boolean isIncentivizedReady() {
        // Reports incentivized ads as ready even though every showIncentivized overload does
        // nothing, so no reward callback follows a show.
        return true;
    }

    @Override
    public void setUserIdentifier(String userIdentifier) {

    }

    @Override
    public void preloadIncentivized(LoadListener loadListener) {

    }

    /**
     * Every showIncentivized overload ignores its zone and listeners.
     */
    @Override
    public void showIncentivized(RewardListener rewardListener) {

    }

    @Override
    public void showIncentivized(RewardListener rewardListener, PlaybackListener playbackListener) {

    }

    @Override
    public void showIncentivized(RewardListener rewardListener, PlaybackListener playbackListener, DisplayListener displayListener) {

    }

    @Override
    public void showIncentivized(RewardListener rewardListener, PlaybackListener playbackListener, DisplayListener displayListener, ClickListener clickListener) {

    }

    @Override
    public void showIncentivized(String zone, RewardListener rewardListener, PlaybackListener playbackListener, DisplayListener displayListener, ClickListener clickListener) {

    }
}
