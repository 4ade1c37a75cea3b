package com.meldelix.sdk.mobileads;

import android.app.Activity;

import com.meldelix.sdk.mobileads.model.IncentivizedReward;

/**
 * Rewarded full-screen ad. Each surfacing-funnel call has an overload that takes the slot name
 * where the ad was surfaced.
 */
public interface RewardedAd {
	/**
	 * Determines whether the Rewarded Ad is loaded and ready.
	 * 
	 * @return true if the ad is loaded and ready
	 */
	boolean isAvailable();

	/**
	 * Deprecated.  Please use {@link #getBrandedHudIcon()}
	 * @deprecated
	 * @return url of ad image or null
	 */
	@Deprecated
	String offerImageUrl();

	/**
	 * Return the reward of the loaded ad.
	 * @return an IncentivizedReward object that describes the reward, or null if there is none
	 */
	IncentivizedReward reward();

	/**
	 * Show the Rewarded Ad.
	 * @param activity the activity context
	 */
	void show(final Activity activity, String surfaceName);

	/**
	 * In order to increase the likelihood of quick presentation of future
	 * ads, you should call {@link #precache} after a RewardedAd has successfully
	 * loaded and been 'discarded' after having been displayed.
	 */
	void precache();

	/** Call this from a showAd success block */
	void didSurface();
	/**
	 * In RewardedController, the no-argument form reports with a null slot name.
	 */
	void didSurface(String slotName);
	/** Call this method after implicit UI surfaces in response to surfacing a rewarded ad */
	void didSurfaceClick();
	void didSurfaceClick(String slotName);
	/** Call this method after prompting a user to click a surface or do something in order to consume a rewarded ad. */
	void didPrompt();
	void didPrompt(String slotName);
	/**
	 * Call this method when a rewarded ad was not offered.
	 */
	void didNotOfferAd();
	/** Call this from a prompted success block */
	void didPromptAccept();
	void didPromptAccept(String slotName);

	/**
	 * Destroy objects associated with this wrapper.
	 * To be called when the object goes out of scope.
	 */
	void destroy();

	/**
	 * Several delegates can be registered. In RewardedController they are kept in a HashSet, so
	 * adding the same delegate twice still notifies it once.
	 */
	void addDelegate(RewardedAdDelegate delegate);

	/**
	 * Retrieve the BrandedHudIcon to be positioned on the user's HUD for this rewarded ad.
	 *
	 * @return BrandedHudIcon value object with all relevant info
	 */
	BrandedHudIcon getBrandedHudIcon();
}
