package com.meldelix.sdk.mobileads;

import android.app.Activity;

import com.meldelix.sdk.mobileads.model.AdEvent;
import com.meldelix.sdk.mobileads.model.LineItem;
import com.meldelix.sdk.mobileads.util.AdLog;
import com.meldelix.sdk.mobileads.util.MemoryUtils;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Full-screen ad that only loads when the slot's reload interval has passed. The interval starts
 * when an ad is displayed. Events go to a single delegate along with the slot name.
 */
public class PrestitialController extends InterstitialController implements PrestitialAd, SelectAdsListener {
	private static final String LOG_TAG = PrestitialController.class.getSimpleName();
	
	PrestitialAdDelegate mAdDelegate;
	
	// Map of SlotNames -> next allowed load timestamps. We need this to know if a request to load happens too soon
	private static Map<String, Date> mNextAllowedLoad = Collections.synchronizedMap(new HashMap<String, Date>());

	private PrestitialController(Activity activity, PrestitialControllerParameters parameters) {
		super(activity, parameters);
	}

	/**
	 * There is one controller per slot name. A later call for the same slot reuses the stored
	 * controller and ignores the new activity and parameters. The cast throws ClassCastException
	 * if another controller type was stored under that slot name.
	 */
	public static PrestitialController createInstance(Activity activity, PrestitialControllerParameters parameters) {
		// Grab existing prestitial for this slot
		PrestitialController prestitialController = (PrestitialController) getFullScreenAd(parameters.mSlotName);

		if (null == prestitialController) {
			prestitialController = new PrestitialController(activity, parameters);
			addInterstitialController(parameters.mSlotName, prestitialController);
		}

		// This runs on every call, whether the controller is new or reused.
		incrementActiveNumOfSurfacingPoints(prestitialController);

		return prestitialController;
	}

	@Override
	protected boolean canRetryLoadForConfiguration(AdConfiguration configuration) {
		return configuration.shouldRetryPrestitialLoad();
	}

	@Override
	public void precache() {
		// First ensure we haven't exceeded the frequency cap before we even load
		Date now = new Date();
		// The next allowed load time lives in a static map, so every controller for this slot
		// shares the same limit.
		Date nextAllow = mNextAllowedLoad.get(getAdSlotName());

		// The memory check runs before the interval check. A slot that is still inside its
		// interval can therefore report a memory failure instead of a skip.
		if (MeldelixAdsManager.memoryFeatureEnabled) {
			String memDbgBeforePrecachePreTitial = "Precaching " + getAdSlotName();

			AdLog.m(LOG_TAG, "precaching " + getAdSlotName(), getActivityContext());

			HashMap<String, Object> memStat = MemoryUtils.getWithinMemoryThresholdInfo(getActivityContext(), memDbgBeforePrecachePreTitial);
			getReportService().reportMemoryStats(getAdSlotName(), null, AdEvent.MemoryState.BeforePrecache, (Long) memStat.get("USED_PSS"), (Long) memStat.get("AVAILABLE_PSS"), MeldelixAdsManager.getMemoryThreshold(), (Long) memStat.get("THRESHOLD_PSS"), (Long) memStat.get("TOTAL_DEVICE_MEM"), (String) memStat.get("MESSAGE"));

			if (MeldelixAdsManager.isMemoryThresholdEnabled()) {
				if (!(Boolean) memStat.get("IS_WITHIN_MEMORY_THRESHOLD")) {
					handleAdLoadFailure(AdEvent.FailedLoadAdCause.MemoryThreshold, (String) memStat.get("MESSAGE"));
					return;
				}
			}
		}

		// If last timestamp exists, only proceed if the current time is later
		if (nextAllow == null || now.after(nextAllow)) {

			// This runs when no display has been recorded for the slot, or when the stored time
			// has passed. A call at exactly the stored instant is skipped, because after() is
			// strict.
			super.precache();

			if (MeldelixAdsManager.memoryFeatureEnabled) {
				String memDbgAfterPrecachePreTitial = "After precaching " + getAdSlotName();
				HashMap<String, Object> memStat = MemoryUtils.getWithinMemoryThresholdInfo(getActivityContext(), memDbgAfterPrecachePreTitial);
				getReportService().reportMemoryStats(getAdSlotName(), null, AdEvent.MemoryState.AfterPrecache, (Long) memStat.get("USED_PSS"), (Long) memStat.get("AVAILABLE_PSS"), MeldelixAdsManager.getMemoryThreshold(), (Long) memStat.get("THRESHOLD_PSS"), (Long) memStat.get("TOTAL_DEVICE_MEM"), (String) memStat.get("MESSAGE"));
			}

		} else {
			AdLog.i(LOG_TAG, "Prestitial load skipped.");
			// A skipped load is reported as onSkippedAdLoad, not as a load failure.
			notifyDelegateSkippedLoad();
		}
	}

	@Override
	public void showIfAvailable() {
		// Only IDLE blocks showing. A load that is still in progress falls through to show(), and
		// the display then waits for the ad.
		if (mLoadState == Interstitial.LoadState.IDLE) {
			if (AdLog.isEnabled()) {
				AdLog.i(LOG_TAG, "An attempt to show an ad was made, but no ad was loading or loaded");
			}

			// We haven't prefetched an Ad, so we cannot display one now.
			notifyDelegatesSkippedAd();
			return;
		}

		show(null, true, null);
	}

	@Override
	void reset() {
		if (mLoadState == Interstitial.LoadState.LOADING_AD &&
			mDisplayState == Interstitial.DisplayState.WAITING_FOR_AD) {
			// Reset can sometimes be called while an ad is loading and before it's actually displayed.
			// In that case the display state goes back to idle before the reset.
			mDisplayState = Interstitial.DisplayState.IDLE;
			mAdCompleted = false;
		}
		super.reset();
	}

	@Override
	public void destroy() {
		super.destroy();

		// If the controller is in the process of displaying an Ad, don't nil the delegate
		if(mDestroyDeferred == false) {
			mAdDelegate = null;
		}
	}

	@Override
	public float getVolumeForAd() {
		// The field is read once into a local so that a destroy that nulls it cannot take effect
		// between the null check and the call.
		PrestitialAdDelegate delegate = mAdDelegate;
		if (delegate == null) {
			// Full volume is default behavior
			return 1.0f;
		}
		return delegate.getVolumeForAd(getAdSlotName());
	}

	@Override
	protected AdValidation validateAdModel(LineItem ad) {
		// A null ad goes straight to the base validation without being patched.
		if (ad != null) {
			// Patch the slot type to be Prestitial rather than Interstitial
			if (LineItem.AdSlotType.Interstitial.equals(ad.getAdSlotType())) {
				ad.setAdSlotType(LineItem.AdSlotType.Prestitial);
			}
		}

		return super.validateAdModel(ad);
	}

	@Override
	protected boolean shouldShowAd() {
		// No check happens at show time. The reload interval is enforced only in precache().
		return true;
	}

	@Override
	public void onClickedAd(CreativeAdapter adAdapter) {
		PrestitialAdDelegate delegate = mAdDelegate;
		if (delegate != null) {
			delegate.onClickedAd(getAdSlotName());
		}
		// The delegate hears about the click before the base class handles it.
		super.onClickedAd(adAdapter);
	}

	@Override
	public void setDelegate(PrestitialAdDelegate delegate) {
		mAdDelegate = delegate;
	}

	@Override
	void notifyDelegatesLoadedAd() {
		PrestitialAdDelegate delegate = mAdDelegate;
		if(delegate != null) {
			delegate.onLoadedAd(getAdSlotName());
		}
	}

	@Override
	void notifyDelegatesFailedToLoadAd() {
		PrestitialAdDelegate delegate = mAdDelegate;
		if (delegate != null) {
			delegate.onFailedToLoadAd(getAdSlotName());
		}
	}

	@Override
	void notifyDelegatesFailedMemoryThreshold(String message) {
		PrestitialAdDelegate delegate = mAdDelegate;
		if (delegate != null) {
			delegate.onFailedMemoryThreshold(message, getAdSlotName());
		}
	}

	@Override
	void notifyDelegatesDisplayedAd() {
		PrestitialAdDelegate delegate = mAdDelegate;
		if(delegate != null){
			delegate.onDisplayedAd(getAdSlotName());
		}

		// Set the next allowed load timestamp based on the server's suggestion. If no suggestion, use the default from config

		int interval = mAdResult.ad.getPrestitialLoadInterval();
		// The interval is in seconds. Zero or a negative value means the server gave no
		// suggestion.
		if (interval <= 0) {
			interval = getConfiguration().getDefaultPrestitialLoadIntervalSeconds();
		}
		// The 1000L keeps the multiplication in long, so large intervals cannot overflow int. For
		// example, 300 seconds gives now + 300,000 ms, and any precache for this slot in that
		// window is skipped.
		mNextAllowedLoad.put(getAdSlotName(), new Date(System.currentTimeMillis() + (interval * 1000L)));
	}

	@Override
	void notifyDelegatesFailedToDisplayAd(boolean failedLoad) {
		PrestitialAdDelegate delegate = mAdDelegate;
		if(delegate != null) {
			delegate.onFailedToDisplayAd(getAdSlotName());
		}
	}

	@Override
	void notifyDelegatesDismissedAd() {
		PrestitialAdDelegate delegate = mAdDelegate;
		if(delegate != null) {
			delegate.onDismissedAd(getAdSlotName(), mRewardCreditGranted);
		}
	}

	@Override
	void notifyDelegatesSkippedAd() {
		PrestitialAdDelegate delegate = mAdDelegate;
		if(delegate != null) {
			delegate.onSkippedAd(getAdSlotName());
		}
	}

	/**
	 * Called only from precache() when the reload interval has not yet passed.
	 */
	void notifyDelegateSkippedLoad() {
		PrestitialAdDelegate delegate = mAdDelegate;
		if (delegate != null) {
			delegate.onSkippedAdLoad(getAdSlotName());
		}
	}
}
