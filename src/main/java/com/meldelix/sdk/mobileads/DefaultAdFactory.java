/*
 * Builds ad slot controllers and views from one shared set of services, and drives those services
 * through their lifecycle. The constructor copies the injected services from a parameters holder.
 * start then starts the handler thread and each service, and posts configuration updates to the
 * main thread. Each create method fills its controller parameters through setCommonBaseParameters,
 * so slots share the same app id, client id, remote, report and configuration services and
 * ad-service map. pause, resume, setAdsDelegate and destroy fan out to the injected services and,
 * through modifyAdService, to specific keyed ad services.
 */
package com.meldelix.sdk.mobileads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.meldelix.sdk.mobileads.adengine.CompleteActivityListener;
import com.meldelix.sdk.mobileads.config.ClientConfigOptions;
import com.meldelix.sdk.mobileads.customcontent.CustomContentController;
import com.meldelix.sdk.mobileads.customcontent.CustomContentControllerParameters;
import com.meldelix.sdk.mobileads.customcontent.CustomContentDelegate;
import com.meldelix.sdk.mobileads.model.IncentivizedCredit;
import com.meldelix.sdk.mobileads.model.LineItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DefaultAdFactory implements AdFactory {

    /**
     * Package-private bag of collaborators that the caller fills and the constructor reads once;
     * the factory keeps the service references as given but copies the ad-service map.
     */
    static class DefaultAdFactoryParameters {
        AdConfiguration mConfiguration;
        IncentivizedCreditQueue mIncentivizedCreditQueue;
        AdLocalStorage mLocalStorage;
        AdRemoteService mRemoteService;
        AdStandInLoadService mStandInLoadService;
        /**
         * Ad services keyed by id; this class looks up only the keys gam and standInAd.
         */
        Map<String, AdService> mAdServices;
        String mAppId;
        int mClientId;
        /**
         * Started in start and quit in destroy; the factory itself posts no work to it.
         */
        HandlerThread mHandlerThread;
        AdReportService mReportService;
        ClientConfigOptions mClientConfigOptions;
    }

    private static final String LOG_TAG = "DefaultAdFactory";

    private final AdConfiguration mConfiguration;
    private final AdStandInLoadService mStandInLoadService;
    private final IncentivizedCreditQueue mIncentivizedCreditQueue;
    private final AdLocalStorage mLocalStorage;
    private final AdRemoteService mRemoteService;
    private final AdReportService mReportService;
    private final String mAppId;
    private final int mClientId;
    private HandlerThread mHandlerThread;
    /**
     * Null when no ad services were supplied; otherwise a private copy handed unchanged to each
     * controller built through setCommonBaseParameters.
     */
    private final HashMap<String, AdService> mAdServiceMap;
    private final ClientConfigOptions mClientConfigOptions;

    /**
     * Guards pause and resume, so a repeated call in the same state does nothing.
     */
    private boolean mPaused;

    DefaultAdFactory(final DefaultAdFactoryParameters parameters) {
        mConfiguration = parameters.mConfiguration;
        mIncentivizedCreditQueue = parameters.mIncentivizedCreditQueue;
        mLocalStorage = parameters.mLocalStorage;
        mRemoteService = parameters.mRemoteService;
        mReportService = parameters.mReportService;
        mClientConfigOptions = parameters.mClientConfigOptions;
        mStandInLoadService = parameters.mStandInLoadService;
        // A null or empty map leaves the field null, and modifyAdService checks for that before
        // any lookup. Copying means later changes to the caller's map do not reach the factory.
        if(parameters.mAdServices != null && !parameters.mAdServices.isEmpty()) {
            mAdServiceMap = new HashMap<>();
            mAdServiceMap.putAll(parameters.mAdServices);
        } else {
            mAdServiceMap = null;
        }
        mAppId = parameters.mAppId;
        mClientId = parameters.mClientId;
        mHandlerThread = parameters.mHandlerThread;
    }

    @Override
    public void start(final Context context, final AdsDelegate delegate, final ClientConfigOptions clientConfigOptions) {
       // Starting the handler thread first means it is already running when the services below
       // start.
       mHandlerThread.start();

        // Tell all services that we're ready.
        mConfiguration.start(context, delegate, clientConfigOptions);
        mLocalStorage.start(context, delegate, clientConfigOptions);
        mIncentivizedCreditQueue.start(context, delegate, clientConfigOptions);
        mRemoteService.start(context, delegate, clientConfigOptions);
        mReportService.start(context, delegate, clientConfigOptions);
        if (clientConfigOptions != null && clientConfigOptions.isStandInAdLoadEnabled()) {
            mStandInLoadService.start(context, delegate, clientConfigOptions);
        }

        // Only the gam ad service is started here, and modifyAdService skips it if the map lacks
        // that key.
        modifyAdService(context, delegate, clientConfigOptions, "gam", 1);

        // Start all our updates in an event
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                // Runs on the main thread, after all the services above have been started.
                mConfiguration.beginUpdatingConfig();
            }
        });
    }

    // lifeCycle: 1 = start, 2 = set delegate, 3 = pause, 4 = resume, 5 = destroy
    private void modifyAdService(Context context, AdsDelegate delegate, ClientConfigOptions clientConfigOptions, String adServiceId, int lifeCycle) {
        // Does nothing unless the map exists, the id is non-null and present in the map, and
        // lifeCycle is between 1 and 5. For example, destroy's call with standInAd and 5 is a
        // no-op when only gam was supplied.
        if (mAdServiceMap != null && !mAdServiceMap.isEmpty() && adServiceId != null && lifeCycle <= 5 && lifeCycle >= 1 && mAdServiceMap.containsKey(adServiceId)) {
            AdService adService = mAdServiceMap.get(adServiceId);
            if (adService != null) {
                switch (lifeCycle) {
                    case 1:
                        // Starting needs a context; a null one skips the service without any
                        // error.
                        if (context != null) {
                            adService.start(context, delegate, clientConfigOptions);
                        }
                        break;
                    case 3:
                        adService.pause();
                        break;
                    case 4:
                        adService.resume();
                        break;
                    case 2:
                        // A null delegate skips the call, so the service keeps whatever delegate
                        // it already had.
                        if (delegate != null) {
                            adService.setAdsDelegate(delegate);
                        }
                        break;
                    case 5:
                        adService.destroy();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void destroy() {
        // Services are torn down before the handler thread is quit, and the thread reference is
        // dropped afterwards.
        mConfiguration.destroy();
        mLocalStorage.destroy();
        mRemoteService.destroy();
        mReportService.destroy();
        if(mStandInLoadService != null) {
            mStandInLoadService.destroy();
        }
        mIncentivizedCreditQueue.destroy();
        modifyAdService(null, null, null, "standInAd", 5);
        modifyAdService(null, null, null, "gam", 5);
        mHandlerThread.quit();
        mHandlerThread = null;
    }

    @Override
    public void setAdsDelegate(AdsDelegate adsDelegate) {
        mConfiguration.setAdsDelegate(adsDelegate);
        mLocalStorage.setAdsDelegate(adsDelegate);
        mRemoteService.setAdsDelegate(adsDelegate);
        mReportService.setAdsDelegate(adsDelegate);
        if(mStandInLoadService != null) {
            mStandInLoadService.setAdsDelegate(adsDelegate);
        }
        mIncentivizedCreditQueue.setAdsDelegate(adsDelegate);
        // An ad service receives the new delegate only if it is present under standInAd or gam and
        // the delegate is non-null.
        modifyAdService(null, adsDelegate, null, "standInAd", 2);
        modifyAdService(null, adsDelegate, null, "gam", 2);
    }

    @Override
    public AdConfiguration getConfiguration() {
        return mConfiguration;
    }

    /**
     * Global context parameters live only in the remote service; the factory just forwards add and
     * remove calls to it.
     */
    @Override
    public void addGlobalContextParameter(final String key, final AdTargetingValue value) {
        mRemoteService.addGlobalContextParameter(key, value);
    }

    @Override
    public void removeGlobalContextParameter(final String key) {
        mRemoteService.removeGlobalContextParameter(key);
    }

    @Override
    public void removeAllGlobalContextParameters() {
        mRemoteService.removeAllGlobalContextParameters();
    }

    @Override
    public BannerView createBannerView(Activity activity, String adSlotName, int maxWidth, int maxHeight) {
        // The view is created first because it supplies the AdContainer. The controller is built
        // with that container and receives the size limits, and only then is it attached to the
        // view.
        final BannerView bannerView = new BannerView(activity);
        BannerControllerParameters controllerParameters = createBannerParameters(adSlotName, bannerView.getAdContainer());
        BannerController controller = new BannerController(activity, controllerParameters);
        controller.setMaxAdSize(maxWidth, maxHeight);
        bannerView.initialize(controller);
        return bannerView;
    }

    @Override
    public DAPView createDAPView(Activity activity, String adSlotName, int maxWidth, int maxHeight) {
        // Delegates to the overload below with a null surface name.
        return  createDAPView(activity, adSlotName, null, maxWidth, maxHeight);
    }

    @Override
    public DAPView createDAPView(Activity activity, String adSlotName, String surfaceName, int maxWidth, int maxHeight) {
        // Builds the same banner-type parameters as createBannerParameters, but inline. The
        // controller receives the surface name before the view is initialized with it.
        final DAPView view = new DAPView(activity);
        BannerControllerParameters parameters = new BannerControllerParameters();
        setCommonBaseParameters(parameters, adSlotName, LineItem.AdSlotType.Banner);
        parameters.mAdContainer = view.getAdContainer();
        final DAPController controller = new DAPController(activity, parameters);
        controller.setSurfaceName(surfaceName);
        view.initialize(controller);
        return view;
    }

    @Override
    public PrestitialAd createPrestitialAd(Activity activity, String adSlotName) {
        return PrestitialController.createInstance(activity, createPrestitialParameters(adSlotName));
    }

    @Override
    public InterstitialAd createInterstitialAd(Activity activity, String adSlotName) {
        return createInterstitialControllerInternal(activity, adSlotName);
    }

    @Override
    public InterstitialAd createInterstitialAd(Activity activity, String...adSlotNames) {
        // One name returns a plain InterstitialController. Otherwise the names go through a
        // HashSet, so duplicates collapse and order is lost: (a, b, a) yields two controllers
        // under one ParallelInterstitialController. Zero names also take this branch and produce
        // an empty list.
        if(adSlotNames.length == 1) {
            return createInterstitialAd(activity, adSlotNames[0]);
        } else {
            return new ParallelInterstitialController(createInterstitialAds(activity, new HashSet<>(Arrays.asList(adSlotNames))), mRemoteService, mReportService, mConfiguration);
        }
    }

    @Override
    public InterstitialController createInterstitialControllerInternal(Activity activity, String adSlotName) {
        return InterstitialController.createInstance(activity, createInterstitialParameters(adSlotName));
    }

    @Override
    public RewardedAd createRewardedAd(Activity activity, String adSlotName) {
        return createRewardedControllerInternal(activity, adSlotName);
    }

    @Override
    public RewardedController createRewardedControllerInternal(Activity activity, String adSlotName) {
        return RewardedController.createInstance(activity, createRewardedParameters(adSlotName));
    }

    @Override
    public IncentivizedCreditQueue getIncentivizedCreditQueue() {
        return mIncentivizedCreditQueue;
    }

    @Override
    public void pause() {
        // Already paused
        if (mPaused) {
            return;
        }

        // The flag is set before the services pause, so a reentrant pause call during this
        // sequence returns early.
        mPaused = true;

        mConfiguration.pause();
        mLocalStorage.pause();
        mRemoteService.pause();
        mReportService.pause();
        if(mStandInLoadService != null) {
            mStandInLoadService.pause();
        }
        mIncentivizedCreditQueue.pause();
        // Only the gam ad service is paused; resume likewise touches only gam.
        modifyAdService(null, null, null, "gam", 3);
    }

    @Override
    public void resume() {
        // Not paused
        if (!mPaused) {
            return;
        }

        mConfiguration.resume();
        mLocalStorage.resume();
        mRemoteService.resume();
        mReportService.resume();
        if(mStandInLoadService != null) {
            mStandInLoadService.resume();
        }
        mIncentivizedCreditQueue.resume();
        modifyAdService(null, null, null, "gam", 4);
        // The flag clears only after every service has resumed.
        mPaused = false;
    }

    @Override
    public boolean isPaused() {
        return mPaused;
    }

    @Override
    public void setAdEngineUrlOverride(String baseAdEngineUrl) {
        mRemoteService.setAdEngineUrlOverride(baseAdEngineUrl);
    }

    @Override
    public void startStandInAdLoad(Context context, AdsDelegate adsDelegate) {
        if (mStandInLoadService != null) {
            // Uses the options given at construction, not the ones passed to start.
            mStandInLoadService.start(context, adsDelegate, mClientConfigOptions);
        }
    }

    @Override
    public void completeActivity(Context context, IncentivizedCredit incentivizedCredit, CompleteActivityListener completeActivityListener) {
        mRemoteService.completeActivity(context, incentivizedCredit, completeActivityListener);
    }

    @Override
    public void loadCustomContent(Activity activity, CustomContentDelegate delegate, String adSlotName) {
        // Custom content gets the same services as the other slots but no ad-service map. The
        // controller starts loading at once, and the factory keeps no reference to it.
        CustomContentControllerParameters controllerParameters = new CustomContentControllerParameters();
        controllerParameters.mRemoteService = mRemoteService;
        controllerParameters.mReportService = mReportService;
        controllerParameters.mConfiguration = mConfiguration;
        controllerParameters.mSlotName = adSlotName;
        controllerParameters.mSlotType = LineItem.AdSlotType.CustomContent;
        controllerParameters.mAppId = mAppId;
        controllerParameters.mClientId = mClientId;
        controllerParameters.delegate = delegate;
        controllerParameters.mClientConfigurationOptions = mClientConfigOptions;
        CustomContentController contentController = new CustomContentController(activity, controllerParameters);
        contentController.loadCustomContent();
    }

    private BannerControllerParameters createBannerParameters(String adSlotName, AdContainer adContainer) {
        BannerControllerParameters controllerParameters = new BannerControllerParameters();
        setCommonBaseParameters(controllerParameters, adSlotName, LineItem.AdSlotType.Banner);
        controllerParameters.mAdContainer = adContainer;
        return controllerParameters;
    }

    private PrestitialControllerParameters createPrestitialParameters(String adSlotName) {
        PrestitialControllerParameters controllerParameters = new PrestitialControllerParameters();
        setCommonBaseParameters(controllerParameters, adSlotName, LineItem.AdSlotType.Prestitial);
        // Prestitial, interstitial and rewarded controllers also get the incentivized credit
        // queue; banner and DAP parameters do not.
        controllerParameters.mIncentivizedCreditQueue = mIncentivizedCreditQueue;
        return controllerParameters;
    }

    private InterstitialControllerParameters createInterstitialParameters(String adSlotName) {
        InterstitialControllerParameters controllerParameters = new InterstitialControllerParameters();
        setCommonBaseParameters(controllerParameters, adSlotName, LineItem.AdSlotType.Interstitial);
        controllerParameters.mIncentivizedCreditQueue = mIncentivizedCreditQueue;
        return controllerParameters;
    }

    private RewardedControllerParameters createRewardedParameters(String adSlotName) {
        RewardedControllerParameters controllerParameters = new RewardedControllerParameters();
        setCommonBaseParameters(controllerParameters, adSlotName, LineItem.AdSlotType.Rewarded);

        controllerParameters.mIncentivizedCreditQueue = mIncentivizedCreditQueue;
        return controllerParameters;
    }

    /**
     * Every controller built here shares the same service instances and ad-service map rather than
     * receiving copies.
     */
    private void setCommonBaseParameters(BaseAdSlotControllerParameters controllerParameters, String adSlotName, LineItem.AdSlotType adSlotType) {
        controllerParameters.mAppId = mAppId;
        controllerParameters.mClientId = mClientId;
        controllerParameters.mRemoteService = mRemoteService;
        controllerParameters.mReportService = mReportService;
        controllerParameters.mConfiguration = mConfiguration;
        controllerParameters.mAdServiceMap = mAdServiceMap;
        controllerParameters.mClientConfigurationOptions = mClientConfigOptions;
        controllerParameters.mSlotName = adSlotName;
        controllerParameters.mSlotType = adSlotType;
    }

    private List<InterstitialController> createInterstitialAds(Activity activity, Set<String> adSlotNames) {

        List<InterstitialController> interstitialControllerList = new ArrayList<>();
        for(String slotName : adSlotNames) {
            // The cast holds because createInterstitialAd with one slot name returns the
            // InterstitialController from createInterstitialControllerInternal.
            interstitialControllerList.add((InterstitialController)createInterstitialAd(activity, slotName));
        }

        return interstitialControllerList;
    }

}
