package com.meldelix.sdk.mobileads.config;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.meldelix.sdk.mobileads.AdTargetingParameters;
import com.meldelix.sdk.mobileads.AdTargetingValue;
import com.meldelix.sdk.mobileads.MeldelixAdsManager;
import com.meldelix.sdk.mobileads.adquality.AdQualityAdapter;
import com.meldelix.sdk.mobileads.util.AdLog;

import java.util.List;

/**
 * Holds the user's targeting parameters. Each setter stores its key when given a value and removes
 * the key when given none, so a cleared value is never sent.
 */
public class UserContext {
    private static final String LOG_TAG = "UserContext";
    private String alternatePlayerId = null;

    /**
     * Setters change this one instance, and getActiveParameters returns the same object rather
     * than a copy, so callers see later changes.
     */
    private final AdTargetingParameters mActiveParams = new AdTargetingParameters();

    // Emits whenever the player id changes.
    private MutableLiveData<String> mLiveData = new MutableLiveData<>();

    public AdTargetingParameters getActiveParameters() {
        return mActiveParams;
    }

    public String getAlternatePlayerId() { return alternatePlayerId; }

    /**
     * Sets the client app "alternate" user id assigned by the app network.
     */
    public void setAppNetworkUserId(String appNetworkUserId) {
        AdLog.d(LOG_TAG, "setAppNetworkUserId called with appNetworkUserId: " + appNetworkUserId);
        if (appNetworkUserId != null) {
            addCustomTargetingParameter(TargetingParameters.AppNetworkUserId, new AdTargetingValue(appNetworkUserId));
        } else {
            removeCustomTargetingParameter(TargetingParameters.AppNetworkUserId);
        }
    }

    /**
     * Sets the client app "alternate" player id and passes it on to the mediator.
     */
    public void setPlayerId(String playerId) {
        AdLog.d(LOG_TAG, "setPlayerId called with playerId: " + playerId);

        // An empty id counts as absent here. The other id setters check only for null and would
        // store an empty string.
        if(!TextUtils.isEmpty(playerId)) {
            alternatePlayerId = playerId;
            addCustomTargetingParameter(TargetingParameters.PlayerId, new AdTargetingValue(playerId));

            // The mediator is told only about non-empty ids. Clearing the id does not reset the
            // mediator's identifier.
            if (MeldelixAdsManager.getInstance() != null && MeldelixAdsManager.getInstance().getMediator() != null) {
                MeldelixAdsManager.getInstance().getMediator().setPlayerIdentifier(playerId);
            }
        } else {
            alternatePlayerId = null;
            removeCustomTargetingParameter(TargetingParameters.PlayerId);
        }

        // update player id to ad quality layer if it's needed
        if (shouldUpdateAdQualityUserId()) {
            MeldelixAdsManager.getAdQualityAdapter().changeUserId(playerId);
        }

        // Observers are notified on every call, even when the id is unchanged. The other setters
        // change parameters without notifying.
        notifyObservers();
    }

    /**
     * Sets the zLive user id assigned by zLive.
     */
    public void setZLiveId(String zLiveId) {
        AdLog.d(LOG_TAG, "setZLiveId called with zLiveId: " + zLiveId);
        if (zLiveId != null) {
            addCustomTargetingParameter(TargetingParameters.ZLiveId, new AdTargetingValue(zLiveId));
        } else {
            removeCustomTargetingParameter(TargetingParameters.ZLiveId);
        }
    }

    /*
    * Sets the access token associated with the zLive user.
    */
    public void setZLiveToken(String zLiveToken) {
        // Only whether a token is present is logged, so the token value stays out of the log. The
        // other token setters do the same.
        AdLog.d(LOG_TAG, "setZLiveToken called, token present: " + (zLiveToken != null));
        if (zLiveToken != null) {
            addCustomTargetingParameter(TargetingParameters.ZLiveToken, new AdTargetingValue(zLiveToken));
        } else {
            removeCustomTargetingParameter(TargetingParameters.ZLiveToken);
        }
    }

    /**
     * Sets the Facebook id.
     */
    public void setFacebookId(String facebookId) {
        AdLog.d(LOG_TAG, "setFacebookId called with facebookId: " + facebookId);
        if (facebookId != null) {
            addCustomTargetingParameter(TargetingParameters.FacebookId, new AdTargetingValue(facebookId));
        } else {
            removeCustomTargetingParameter(TargetingParameters.FacebookId);
        }
    }

    /**
     * Sets the Facebook access token
     */
    public void setFacebookToken(String facebookToken) {
        AdLog.d(LOG_TAG, "setFacebookToken called, token present: " + (facebookToken != null));
        if (facebookToken != null) {
            addCustomTargetingParameter(TargetingParameters.FacebookToken, new AdTargetingValue(facebookToken));
        } else {
            removeCustomTargetingParameter(TargetingParameters.FacebookToken);
        }
    }

    /**
     * Sets the GWF id.
     */
    public void setGwfId(String gwfId) {
        AdLog.d(LOG_TAG, "setGwfId called with gwfId: " + gwfId);
        if (gwfId != null) {
            addCustomTargetingParameter(TargetingParameters.GwfId, new AdTargetingValue(gwfId));
        } else {
            removeCustomTargetingParameter(TargetingParameters.GwfId);
        }
    }

    /**
     * Sets the GWF access token
     */
    public void setGwfToken(String gwfToken) {
        AdLog.d(LOG_TAG, "setGWFToken called, token present: " + (gwfToken != null));
        if (gwfToken != null) {
            addCustomTargetingParameter(TargetingParameters.GwfToken, new AdTargetingValue(gwfToken));
        } else {
            removeCustomTargetingParameter(TargetingParameters.GwfToken);
        }
    }

    /**
     * Sets the authInfo variable constructed from snId, snZid and snAuthToken.
     * String authToken is formatted as follows:
     * {snId}:{snZid}:{snAuthToken}
     */
    public void setUserAuthInfo(String snId, String snZid, String snAuthToken) {

        AdLog.d(LOG_TAG, "setUserAuthInfo called with snId: " + snId + ", snZid: " + snZid + ", snAuthToken present: " + !TextUtils.isEmpty(snAuthToken));
        // All three parts must be non-empty, or the key is removed. For example ("fb", "123",
        // "abc") becomes "fb:123:abc". A part containing ':' is not escaped.
        if((!TextUtils.isEmpty(snId)) && (!TextUtils.isEmpty(snZid))&&(!TextUtils.isEmpty(snAuthToken))) {
            String authToken = snId + ":" + snZid + ":" + snAuthToken;
            addCustomTargetingParameter(TargetingParameters.UserAuthInfo, new AdTargetingValue(authToken));
        } else {
            removeCustomTargetingParameter(TargetingParameters.UserAuthInfo);
        }
    }

    /*
    * Sets the rewardEnabled targeting parameter, which tells whether the user
    * may be served ads that give them a reward for seeing them.
    */
    public void setRewardEnabled(boolean rewardEnabled) {
        AdLog.d(LOG_TAG, "setTargetingRewardEnabled called with targetingRewardEnabled: " + rewardEnabled);
        // False removes the key instead of sending false, so only true is ever targeted.
        if (rewardEnabled) {
            addCustomTargetingParameter(TargetingParameters.TargetingRewardEnabled, new AdTargetingValue(rewardEnabled));
        } else {
            removeCustomTargetingParameter(TargetingParameters.TargetingRewardEnabled);
        }
    }

    /*
    * Sets the list of optionalFeatures sent as a targeting parameter.
    */
    public void setOptionalFeatures(List<String> optionalFeatures) {
        AdLog.d(LOG_TAG, "setOptionalFeatures called with optionalFeatures: " + optionalFeatures);
        // An empty list is still sent. Only null removes the key.
        if (optionalFeatures != null) {
            addCustomTargetingParameter(TargetingParameters.TargetingOptionalFeatures, new AdTargetingValue(optionalFeatures));
        } else {
            removeCustomTargetingParameter(TargetingParameters.TargetingOptionalFeatures);
        }
    }

    /*
    * Adds a custom targeting parameter.
    */
    public void addCustomTargetingParameter(String key, AdTargetingValue value) {
        AdLog.d(LOG_TAG, "addCustomTargetingParameter called with key: " + key);
        mActiveParams.add(key, value);
    }

    /**
     * Removes a custom targeting parameter
     */
    public void removeCustomTargetingParameter(String key) {
        AdLog.d(LOG_TAG, "removeCustomTargetingParameter called with key: " + key);
        mActiveParams.remove(key);
    }

   /**
    * Removes all of the custom targeting parameters
   **/
   public void removeAllCustomTargetingParameters() {
     // Clears every key, including those set by the setters above. Observers are not notified.
     mActiveParams.removeAll();
   }

    /**
     * Allow components to be notified that there have been changes to this user context.
     */
    public MutableLiveData<String> getOnChangedNotifier() {
        return mLiveData;
    }

    private void notifyObservers() {
        // We don't care what the event is, just emit.
        mLiveData.postValue("");
    }

    // If the SDK was started and IS ad quality is enabled and initialized, the player id
    // must be passed on so that ad quality knows who the user is.
    private boolean shouldUpdateAdQualityUserId() {
        // The null check on the adapter must stay before getAqInitStatus, because && stops at the
        // first false.
        return MeldelixAdsManager.wasStarted() &&
                MeldelixAdsManager.getIsISAdQualityEnabled() &&
                MeldelixAdsManager.getAdQualityAdapter() != null &&
                MeldelixAdsManager.getAdQualityAdapter().getAqInitStatus() == AdQualityAdapter.AqInitStatus.SUCCESS;
    }


    // Keys of the targeting parameters.
    interface TargetingParameters {
        // Client Id
        String AppNetworkUserId = "alternateUserId.appNetworkUserId";
        String PlayerId = "alternateUserId.playerId";
        String ZLiveId = "alternateUserId.zLiveId";
        String FacebookId = "alternateUserId.facebookId";
        String GwfId = "alternateUserId.gwfId";

        // Client Token
        String ZLiveToken = "alternateUserToken.zliveToken";
        String FacebookToken = "alternateUserToken.facebookToken";
        String GwfToken = "alternateUserToken.gwfToken";

        // Auth info
        String UserAuthInfo = "user.authInfo";

        // Reward parameters
        String TargetingRewardEnabled = "appClient.rewardEnabled";

        // Optional Features
        String TargetingOptionalFeatures = "appClient.optionalFeatures";
    }
}
