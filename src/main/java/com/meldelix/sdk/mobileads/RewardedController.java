/*
 * Drives rewarded full-screen ads for one slot, reusing the controller already registered under
 * the slot name, while the load and display lifecycle comes from InterstitialController. It turns
 * a line item into a creative adapter by creative type, and it reports the surfacing funnel
 * (surfaced, surface click, prompt, prompt accept, not offered) against the current mAdResult.
 * Lifecycle callbacks go to every registered RewardedAdDelegate through a snapshot copy of the
 * delegate set. On destroy, the delegates are kept only while destruction is deferred.
 */
package com.meldelix.sdk.mobileads;

import android.content.Context;
import android.text.TextUtils;

import com.meldelix.sdk.mobileads.model.AdContent;
import com.meldelix.sdk.mobileads.model.AdEvent;
import com.meldelix.sdk.mobileads.model.IncentivizedReward;
import com.meldelix.sdk.mobileads.model.LineItem;
import com.meldelix.sdk.mobileads.mraid.MRAIDWebView;
import com.meldelix.sdk.mobileads.util.AdLog;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class RewardedController extends InterstitialController implements RewardedAd, SelectAdsListener {
    private static final String LOG_TAG = RewardedController.class.getSimpleName();
    /**
     * A HashSet, so adding the same delegate twice registers it once. Destroy swaps in a new set
     * rather than clearing this one, so a snapshot already taken is unaffected.
     */
    private Set<RewardedAdDelegate> mAdDelegates = new HashSet<RewardedAdDelegate>();

    private RewardedController(Context context, RewardedControllerParameters parameters) {
        super(context, parameters);
    }

    /**
     * If the slot name is already registered to a controller of another type, the cast throws
     * ClassCastException.
     */
    public static RewardedController createInstance(Context context, RewardedControllerParameters parameters) {
        // Grab existing interstitial for this slot
        RewardedController interstitial = (RewardedController) getFullScreenAd(parameters.mSlotName);

        if(null == interstitial) {
            interstitial = new RewardedController(context, parameters);
            addInterstitialController(parameters.mSlotName, interstitial);
        }

        // Runs on every call, including when an existing controller is reused, so each caller adds
        // one surfacing point to the shared instance.
        incrementActiveNumOfSurfacingPoints(interstitial);

        return interstitial;
    }

    @Override
    CreativeAdapter createCreativeAdapter(LineItem ad) {
        // Image, Rich, Video and ThirdParty get adapters; any other type is logged and yields
        // null.
        switch(ad.getAdCreativeType()){
            case Image:
                return new ImageCreativeAdapter(ad, ImageCreativeAdapter.PlacementType.Interstitial, this, getReportService());

            case Rich: {
                // Line items with internal features access get the internal MRAID adapter; all
                // other rich creatives get the standard MRAID adapter.
                if(ad.hasInternalFeaturesAccess()) {
                    return new MRAIDInternalCreativeAdapter(ad, MRAIDWebView.PlacementType.Interstitial, this, null, getReportService(), getConfiguration());
                } else {
                    return new MRAIDCreativeAdapter(ad, MRAIDWebView.PlacementType.Interstitial, this, getReportService(), null, getConfiguration());
                }
            }

            case Video:
                return new VideoCreativeAdapter(ad, this, getReportService());

            case ThirdParty: {
                // Third-party creatives go through the shared handler, tagged as a rewarded
                // adapter.
                return thirdPartyCreativeHandler(ad, CreativeAdapterType.CreativeRewardedAdapter);
            }

            default:
                AdLog.e(LOG_TAG, "CreativeAdapter not implemented for [" + ad.getAdCreativeType() + ", " + ad.getProviderId() + "]");
                return null;
        }
    }

    @Override
    protected boolean canRetryLoadForConfiguration(AdConfiguration configuration) {
        return configuration.shouldRetryRewardedLoad();
    }

    @Override
    public String offerImageUrl(){
        // Returns the payload of the first BRANDED_ASSET content with a non-empty payload. It
        // returns null when there is no result, no line item, the ad is not available, or no
        // content matches. For example, contents [null, branded with "", branded with "x"] return
        // "x".
        if(null == mAdResult) {
            return null;
        }

        LineItem ad = mAdResult.ad;
        if(ad == null || !isAvailable()){
            return null;
        }

        for(AdContent content : ad.getAdContents()){
            if(content != null && content.getContentClass() == AdContent.ContentClass.BRANDED_ASSET && !TextUtils.isEmpty(content.getPayload())){
                return content.getPayload();
            }
        }

        return null;
    }

    @Override
    public IncentivizedReward reward() {
        IncentivizedReward reward = null;
        if(null != mAdResult) {
            LineItem ad = mAdResult.ad;
            if(ad != null) {
                reward = ad.getIncentivizedReward();
            }
        }
        return reward;
    }

    @Override
    public void didSurface(){
        // The no-argument overloads pass a null slot name, which is logged as 'null' and passed on
        // to the report service.
        didSurface(null);
    }

    @Override
    public void didSurface(String slotName){
        AdLog.d(LOG_TAG, String.format("didSurface at '%s'", slotName));

        // Surfacing events are dropped without a report when no ad result exists yet; the same
        // holds for the click, prompt and accept variants below.
        if(null != mAdResult){
            getReportService().reportSurfaced(mAdResult.ad, slotName);
        }
    }

    @Override
    public void didSurfaceClick(){
        didSurfaceClick(null);
    }

    @Override
    public void didSurfaceClick(String slotName){
        AdLog.d(LOG_TAG, String.format("didSurfaceClick at '%s'", slotName));

        if(null != mAdResult){
            getReportService().reportSurfaceClick(mAdResult.ad, slotName);
        }
    }

    @Override
    public void didPrompt(){
        didPrompt(null);
    }

    @Override
    public void didPrompt(String slotName){
        AdLog.d(LOG_TAG, String.format("didPrompt at '%s'", slotName));

        if(null != mAdResult){
            getReportService().reportPrompted(mAdResult.ad, slotName);
        }
    }

    @Override
    public void didPromptAccept(){
        didPromptAccept(null);
    }

    @Override
    public void didPromptAccept(String slotName){
        AdLog.d(LOG_TAG, String.format("didPromptAccept at '%s'", slotName));

        if(null != mAdResult){
            getReportService().reportPromptAccept(mAdResult.ad, slotName);
        }
    }

    @Override
    public void didNotOfferAd(){
        // An ad that has already been displayed was offered, so nothing is reported in that state.
        Interstitial.DisplayState currentDisplayState = getDisplayState();

        if(currentDisplayState == Interstitial.DisplayState.DISPLAYED_AD) {
            return;
        }

        // Computed before the null check, so getImpressionId receives a null result when nothing
        // loaded.
        String impressionId = getImpressionId(mAdResult, getRequestId());

        // Three cases: with no result, it reports NoAd with no impression id. With a non-empty
        // server unfulfilled bitmask, it reports unfulfilled with the mask and the last provider
        // error. Otherwise it reports LoadFailed with the result attached.
        if(mAdResult == null) {
            getReportService().reportUnavailable(getAdSlotName(), null, null, AdEvent.FailedAdCause.NoAd);
        } else if(!TextUtils.isEmpty(mAdResult.serverUnfulfilledBitmask)) {
            getReportService().reportUnfulfilled(getAdSlotName(), impressionId, getUnfulfilledMask(mAdResult), mLastProviderError);
        } else {
            getReportService().reportUnavailable(getAdSlotName(), impressionId, mAdResult, AdEvent.FailedAdCause.LoadFailed);
        }
    }

    @Override
    public void destroy() {
        // mDestroyDeferred is read after the superclass call, so the value the superclass leaves
        // decides whether delegates survive to receive the remaining display callbacks.
        super.destroy();

        // If the controller is in the process of displaying an Ad, don't clear the delegates
        if(mDestroyDeferred == false) {
            mAdDelegates = new HashSet<RewardedAdDelegate>();
        }
    }

    @Override
    void destroyInternal() {
        // Follows the same rule as destroy: delegates are kept while destruction is deferred.
        super.destroyInternal();

        if(mDestroyDeferred == false) {
            mAdDelegates = new HashSet<RewardedAdDelegate>();
        }
    }

    @Override
    protected boolean shouldShowAd(){
        return true;
    }

    @Override
    public void addDelegate(RewardedAdDelegate adapterDelegate) {
        mAdDelegates.add(adapterDelegate);
    }

    @Override
    void notifyDelegatesLoadedAd() {
        AdLog.d(LOG_TAG, "notifyDelegatesLoadedAd");
        // Load, display, dismiss, expire, failed-display and click callbacks receive this
        // controller, so delegates can query availability and reward. Failed-load and memory
        // callbacks receive only names.
        Iterator<RewardedAdDelegate> iterator = createAdDelegatesIterator();
        while(iterator.hasNext()) {
            RewardedAdDelegate delegate = iterator.next();
            delegate.onLoadedAd(this);
        }
    }

    @Override
    void notifyDelegatesFailedToLoadAd() {
        AdLog.d(LOG_TAG, "notifyDelegatesFailedToLoadAd");
        Iterator<RewardedAdDelegate> iterator = createAdDelegatesIterator();
        while(iterator.hasNext()) {
            RewardedAdDelegate delegate = iterator.next();
            delegate.onFailedToLoadAd(getAdSlotName());
        }
    }

    @Override
    void notifyDelegatesFailedMemoryThreshold(String message) {
        AdLog.d(LOG_TAG, "notifyDelegatesFailedMemoryThreshold");
        Iterator<RewardedAdDelegate> iterator = createAdDelegatesIterator();
        while (iterator.hasNext()) {
            RewardedAdDelegate delegate = iterator.next();
            // Passes the surface name as well as the slot name, so the delegate can tell which
            // surface hit the memory threshold.
            delegate.onFailedMemoryThreshold(message, getAdSlotName(), mSurfaceName);
        }
    }

    @Override
    void notifyDelegatesDisplayedAd() {
        AdLog.d(LOG_TAG, "notifyDelegatesDisplayedAd");
        Iterator<RewardedAdDelegate> iterator = createAdDelegatesIterator();
        while(iterator.hasNext()) {
            RewardedAdDelegate delegate = iterator.next();
            delegate.onDisplayedAd(this);
        }
    }

    @Override
    void notifyDelegatesDismissedAd() {
        AdLog.d(LOG_TAG, "notifyDelegatesDismissedAd");
        Iterator<RewardedAdDelegate> iterator = createAdDelegatesIterator();
        while(iterator.hasNext()) {
            RewardedAdDelegate delegate = iterator.next();
            delegate.onDismissedAd(this);
        }
    }

    void notifyDelegateExpiredAd() {
        AdLog.d(LOG_TAG, "notifyDelegatesDismissedAd");
        Iterator<RewardedAdDelegate> iterator = createAdDelegatesIterator();
        while (iterator.hasNext()) {
            RewardedAdDelegate delegate = iterator.next();
            delegate.onExpiredAd(this);
        }
    }

    @Override
    void notifyDelegatesFailedToDisplayAd(boolean failedLoad) {
        AdLog.d(LOG_TAG, "notifyDelegatesFailedToDisplayAd");
        Iterator<RewardedAdDelegate> iterator = createAdDelegatesIterator();
        while(iterator.hasNext()) {
            RewardedAdDelegate delegate = iterator.next();
            delegate.onFailedToDisplayAd(this);
        }
    }

    /**
     * Notifies delegates only; no superclass click handling is invoked here.
     */
    @Override
    public void onClickedAd(CreativeAdapter adAdapter) {
        AdLog.d(LOG_TAG, "onClickedAd");
        Iterator<RewardedAdDelegate> iterator = createAdDelegatesIterator();
        while(iterator.hasNext()) {
            RewardedAdDelegate delegate = iterator.next();
            delegate.onClickedAd(this);
        }
    }

    /**
     * Because the loop runs over a copy, a delegate added from inside a callback is stored but not
     * notified in that same pass. HashSet order makes the order of delegate notification
     * unspecified.
     */
    private Iterator<RewardedAdDelegate> createAdDelegatesIterator() {
        // Iterate over a copy of mAdDelegates so the set can change while delegates are notified
        Set<RewardedAdDelegate> delegates = new HashSet<RewardedAdDelegate>();
        delegates.addAll(mAdDelegates);
        return delegates.iterator();
    }
}
