package com.meldelix.sdk.mobileads;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.meldelix.sdk.mobileads.config.ConsentManagementContext;
import com.meldelix.sdk.mobileads.util.AdLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MeldelixMediationSettingsManager {

  private static final String LOG_TAG = MeldelixMediationSettingsManager.class.getSimpleName();

  /**
   * Created eagerly, so getInstance never returns null and needs no locking.
   */
  private static final MeldelixMediationSettingsManager INSTANCE = new MeldelixMediationSettingsManager();

  private static final String APPLOVIN_GDPR_CLASS_NAME = "com.applovin.sdk.AppLovinPrivacySettings";
  private static final String APPLOVIN_GDPR_METHOD_NAME = "setHasUserConsent";

  private static final String CHARTBOOST_CLASS_NAME = "com.chartboost.sdk.Chartboost";
  private static final String CHARTBOOST_GDPR_CLASS_NAME = "com.chartboost.sdk.privacy.model.GDPR";
  /**
   * Class.forName needs the binary name of the nested enum, which uses '$' rather than '.'.
   */
  private static final String CHARTBOOST_GDPR_ENUM_CLASS_NAME = CHARTBOOST_GDPR_CLASS_NAME + "$GDPR_CONSENT";
  private static final String CHARTBOOST_DATA_USER_CONSENT_CLASS_NAME = "com.chartboost.sdk.privacy.model.DataUseConsent";
  private static final String CHARTBOOST_GDPR_ENUM_OPTED_IN = "BEHAVIORAL";
  private static final String CHARTBOOST_GDPR_ENUM_OPTED_OUT = "NON_BEHAVIORAL";
  private static final String CHARTBOOST_GDPR_METHOD_NAME = "addDataUseConsent";
  private static final String CHARTBOOST_CLEAR_GDPR_CONSENT_METHOD_NAME = "clearDataUseConsent";

  private static final String FYBER_GDPR_CLASS_NAME = "com.fyber.inneractive.sdk.external.InneractiveAdManager";
  private static final String FYBER_GDPR_METHOD_NAME = "setGdprConsent";

  private static final String INMOBI_CLASS_NAME = "com.inmobi.sdk.InMobiSdk";
  private static final String INMOBI_GDPR_CLASS_NAME = "com.google.ads.mediation.inmobi.InMobiConsent";
  private static final String INMOBI_GDPR_METHOD_NAME = "updateGDPRConsent";
  private static final String INMOBI_GDPR_ENUM_SUBJECTED = "1";

  private static final String IRONSOURCE_CLASS_NAME = "com.ironsource.mediationsdk.IronSource";
  private static final String IRONSOURCE_GDPR_METHOD_NAME = "setConsent";
  private static final String IRONSOURCE_RESUME_METHOD_NAME = "onResume";
  private static final String IRONSOURCE_PAUSE_METHOD_NAME = "onPause";

  private static final String UNITYADS_GDPR_CLASS_NAME = "com.unity3d.ads.metadata.MetaData";
  private static final String UNITYADS_GDPR_METHOD_NAME = "set";
  private static final String UNITYADS_GDPR_COMMIT_METHOD_NAME = "commit";
  private static final String UNITYADS_GDPR_CONSTANT_STRING = "gdpr.consent";

  private static final String VUNGLE_GDPR_CLASS_NAME = "com.vungle.ads.VunglePrivacySettings";
  private static final String VUNGLE_GDPR_METHOD_NAME = "setGDPRStatus";
  private static final String CONSENT_VERSION_MESSAGE = "";

  public static MeldelixMediationSettingsManager getInstance() {
    return INSTANCE;
  }

  /**
   * Subscribes to consent change broadcasts so that the GDPR consent is re-applied when it changes.
   *
   * @param context The context to use in the initialization step.
   */
  void initialize(Context context) {
    // Every call registers a separate receiver, so calling initialize twice re-applies consent
    // twice for each broadcast.
    BroadcastReceiver receiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        // when the consent changes, re-apply it using the application context
        MeldelixMediationSettingsManager.getInstance().setGDPRConsent(context.getApplicationContext());
      }
    };

    IntentFilter filter = new IntentFilter(
        "com.meldelix.ads.consent.changed"
    );

    // Only broadcasts sent through LocalBroadcastManager in this process reach the receiver. The
    // application context keeps an Activity from being held by the registration.
    LocalBroadcastManager.getInstance(context.getApplicationContext()).registerReceiver(receiver, filter);
  }

  /**
   * The class and instance arguments are not used. The instance is returned as it was passed.
   */
  Object setGDPRConsent(Class<?> adManagerClass, Object adManagerInstance, Context context) {
    setGDPRConsent(context);
    return adManagerInstance;
  }


  /**
   * Update GDPR consent values based on whether or not the user
   * consented to Personalized Ads.
   */
  public void setGDPRConsent(Context context) {

    // Only Meldelix apps set the GDPR values here.
    if (!ConsentManagementContext.isMeldelix()) {
      return;
    }

    // Helium builds hand consent entirely to the mediator, and none of the per-network updates
    // below run.
    if (MeldelixAdsManager.isHelium()) {
      MeldelixAdsManager.getInstance().getMediator().setGDPRConsent();
      return;
    }

    // With an Unknown status this is true, so every network below is told the user consented.
    boolean isSubjectToGDPR = getGDPRValueFromPrivacyConsent();

    // Each updater catches its own failures, so a network whose SDK is absent or changed does not
    // stop the later ones.
    updateUnityAdsGDPRConsent(isSubjectToGDPR, context);
    updateAppLovinGDPRConsent(isSubjectToGDPR, context);
    updateChartboostGDPRConsent(isSubjectToGDPR, context);
    updateFyberGDPRConsent(isSubjectToGDPR);
    updateInMobiGDPRConsent(isSubjectToGDPR);
    updateIronSourceGDPRConsent(isSubjectToGDPR);
    updateVungleGDPRConsent(isSubjectToGDPR);
  }

  /**
   * Update GDPR consent with values derived from the given consentStatusJson
   * @param context The current context
   * @param consentStatusJson GDPR consent per-partner, as a JSON object string
   * @param isSubToGDPR Indicates whether the player is subject to GDPR
   */
  public void setGDPRConsent(Context context, String consentStatusJson, boolean isSubToGDPR) {
    // Handle null JSON
    if (consentStatusJson == null) {
      // On non-Helium builds a null JSON changes nothing, because the Helium update returns early.
      AdLog.w(LOG_TAG, "Received null consent status JSON");

      // Signal no consent for all partners
      updateHeliumGDPRConsent(Collections.emptyMap(), isSubToGDPR);
      return;
    }

    // If this is a Helium build that is NOT subject to GDPR, signal no consent for all partners
    boolean buildingForHelium = MeldelixAdsManager.isHelium();
    // A Helium user who is not subject to GDPR gets an empty map with false, whatever the JSON
    // says.
    if (buildingForHelium && !isSubToGDPR) {
      updateHeliumGDPRConsent(Collections.emptyMap(), false);
      return;
    }

    // Create a map of consent statuses
    Map<String, Boolean> consentStatusMap = new HashMap<>();

    try {
      JSONObject consentStatusObject = new JSONObject(consentStatusJson);

      // Iterate through the set of consent statuses
      Iterator<String> iterator = consentStatusObject.keys();
      // getBoolean throws for a value it cannot read as a boolean, which ends the whole loop and
      // skips the remaining partners.
      while (iterator.hasNext()) {
        // Get the partner name
        String partnerName = iterator.next();

        // Get the consent status
        boolean hasConsent = consentStatusObject.getBoolean(partnerName);

        if (buildingForHelium) {
          // If this is a build for Helium, add the consent status to our consentStatusMap
          // to be consumed in updateHeliumGDPRConsent() below
          consentStatusMap.put(partnerName, hasConsent);
        } else {
          // If this is not a build for Helium, set the consent status for this partner
          setGDPRConsentForNetwork(context, partnerName, hasConsent);
        }
      }
    }
    catch (JSONException e) {
      // Parsing failures do not stop execution. Partners already handled keep their new values,
      // and on Helium the map that is passed on holds only the entries read before the failure,
      // possibly none.
      AdLog.w(LOG_TAG, "Failed to parse consent status JSON: " + e.getLocalizedMessage());
    }

    // If this is a build for Helium, pass the consentStatusMap to updateHeliumGDPRConsent()
    // to handle the consent per-adapter
    updateHeliumGDPRConsent(consentStatusMap, isSubToGDPR);
  }

  /**
   * Update GDPR consent for Helium.
   * @param consentStatusMap Map of partner names to consent statuses
   * @param isSubToGDPR Indicates whether the player is subject to GDPR.
   */
  private void updateHeliumGDPRConsent(Map<String, Boolean> consentStatusMap, boolean isSubToGDPR) {
    // Outside Helium builds this returns at once, so the null-JSON path and the final call in the
    // JSON overload do nothing there.
    if (!MeldelixAdsManager.isHelium()) {
      return;
    }

    if (AdLog.isEnabled()) {
      AdLog.i(LOG_TAG, "Updating GDPR consent for Helium partners");
    }

    MeldelixAdsManager.getInstance().getMediator().setGDPRConsent(consentStatusMap, isSubToGDPR);
  }

  /**
   * Set the GDPR consent given for the specified partner
   * @param context The current context
   * @param partnerName The partner name
   * @param hasConsent Indicates whether the player has consented to personalized ads for this partner
   */
  private void setGDPRConsentForNetwork(Context context, String partnerName, boolean hasConsent) {
    // Names must match these lowercase keys exactly. Any other partner name is ignored without a
    // log entry.
    switch (partnerName) {
      case "applovin":
        updateAppLovinGDPRConsent(hasConsent, context);
        break;
      case "chartboost":
        updateChartboostGDPRConsent(hasConsent, context);
        break;
      case "fyber":
        updateFyberGDPRConsent(hasConsent);
        break;
      case "inmobi":
        updateInMobiGDPRConsent(hasConsent);
        break;
      case "ironsource":
        updateIronSourceGDPRConsent(hasConsent);
        break;
      case "unity":
        updateUnityAdsGDPRConsent(hasConsent, context);
        break;
      case "vungle":
        updateVungleGDPRConsent(hasConsent);
        break;
    }
  }

  /**
   * Determines whether the player is subject to GDPR.
   *
   * @return Whether the privacy consent status is known.
   */
  public boolean isSubjectToGDPR() {
    PrivacyConsent.Status status = PrivacyConsent.getInstance().getStatus();
    // True for any status other than Unknown. The Chartboost updater reads this directly instead
    // of relying on its boolean argument.
    return status != PrivacyConsent.Status.Unknown;
  }

  /**
   * Does the user consent to Personalized Ads.
   *
   * @return Whether or not to participate in personalized ads.
   */
  public boolean getGDPRValueFromPrivacyConsent() {
    PrivacyConsent.Status status = PrivacyConsent.getInstance().getStatus();
    // Only a status of No yields false, so both Yes and Unknown are reported as consent. Callers
    // pass this result into the per-network updaters' isSubjectToGDPR parameter.
    return status != PrivacyConsent.Status.No;
  }

  void updateAppLovinGDPRConsent(boolean isSubjectToGDPR, Context context) {
    try {
      Class<?> settings = Class.forName(APPLOVIN_GDPR_CLASS_NAME);
      // getDeclaredMethod needs the exact parameter types. If the SDK signature differs it throws
      // NoSuchMethodException, which is only logged below.
      Method methodToExecute = settings.getDeclaredMethod(APPLOVIN_GDPR_METHOD_NAME, boolean.class, Context.class);

      if (AdLog.isEnabled()) {
        AdLog.i(LOG_TAG, "Setting AppLovin GDPR consent to: " + isSubjectToGDPR);
      }

      // The null target works only because the reflected method is static.
      methodToExecute.invoke(null, isSubjectToGDPR, context);
    } catch (Exception e) {
      AdLog.w(LOG_TAG, "Failed to update AppLovin GDPR consent: " + e.getMessage());
    }
  }

  void updateChartboostGDPRConsent(boolean isSubjectToGDPR, Context context) {
    try {
      Class<?> chartboost = Class.forName(CHARTBOOST_CLASS_NAME);
      Class<?> gdpr = Class.forName(CHARTBOOST_GDPR_CLASS_NAME);
      Class<?> dataUseConsent = Class.forName(CHARTBOOST_DATA_USER_CONSENT_CLASS_NAME);
      Class<?> gdprConsentEnum = Class.forName(CHARTBOOST_GDPR_ENUM_CLASS_NAME);

      Method addDataUseConsentMethod =
          chartboost.getDeclaredMethod(CHARTBOOST_GDPR_METHOD_NAME, Context.class, dataUseConsent);
      Method clearGDPRMethod =
          chartboost.getDeclaredMethod(CHARTBOOST_CLEAR_GDPR_CONSENT_METHOD_NAME, Context.class, String.class);

      String enumConstantValue = isSubjectToGDPR ? CHARTBOOST_GDPR_ENUM_OPTED_IN : CHARTBOOST_GDPR_ENUM_OPTED_OUT;

      Constructor<?> gdprConstructor = gdpr.getConstructor(gdprConsentEnum);
      // This branch follows the singleton's known or unknown status, not the argument. The
      // argument only picks BEHAVIORAL or NON_BEHAVIORAL, and while the status is Unknown any
      // stored "gdpr" consent is cleared instead.
      if (MeldelixMediationSettingsManager.getInstance().isSubjectToGDPR()) {
        addDataUseConsentMethod.invoke(null, context, gdprConstructor
            .newInstance(gdprConsentEnum.getDeclaredField(enumConstantValue).get(null)));
        if (AdLog.isEnabled()) {
          AdLog.i(LOG_TAG, "Setting Chartboost GDPR consent to: " + enumConstantValue);
        }
      } else {
        clearGDPRMethod.invoke(null, context, "gdpr");
        if (AdLog.isEnabled()) {
          AdLog.i(LOG_TAG, "Clearing the previously added Chartboost GDPR consent since the player is not subject to GDPR");
        }
      }
    } catch (Exception e) {
      AdLog.w(LOG_TAG, "Failed to update Chartboost GDPR consent: " + e.getMessage());
    }
  }

  void updateFyberGDPRConsent(boolean isSubjectToGDPR) {
    try {
      Class<?> inneractiveAdManager = Class.forName(FYBER_GDPR_CLASS_NAME);
      Method methodToExecute = inneractiveAdManager.getDeclaredMethod(FYBER_GDPR_METHOD_NAME, boolean.class);

      if (AdLog.isEnabled()) {
        AdLog.i(LOG_TAG, "Setting Fyber GDPR consent to: " + isSubjectToGDPR);
      }

      methodToExecute.invoke(null, isSubjectToGDPR);
    } catch (Exception e) {
      AdLog.w(LOG_TAG, "Failed to update Fyber GDPR consent: " + e.getMessage());
    }
  }

  void updateInMobiGDPRConsent(boolean isSubjectToGDPR) {
    try {
      Class<?> inMobiSdk = Class.forName(INMOBI_CLASS_NAME);
      Class<?> inMobiConsent = Class.forName(INMOBI_GDPR_CLASS_NAME);
      Method methodToExecute = inMobiConsent.getDeclaredMethod(INMOBI_GDPR_METHOD_NAME, JSONObject.class);

      JSONObject consentObj = new JSONObject();

      // Set the consents
      consentObj.put(String.valueOf(inMobiSdk.getDeclaredField("IM_GDPR_CONSENT_AVAILABLE").get(null)), isSubjectToGDPR);

      // 1 is subject to GDPR
      consentObj.put("gdpr", INMOBI_GDPR_ENUM_SUBJECTED);

      if (AdLog.isEnabled()) {
        AdLog.i(LOG_TAG, "Setting InMobi GDPR consent to: " + isSubjectToGDPR);
      }

      methodToExecute.invoke(null, consentObj);
    } catch (JSONException ex) {
      AdLog.w(LOG_TAG, "Failed to create a JSON object for InMobi GDPR consent: " + ex.getMessage());
    } catch (Exception ex) {
      AdLog.w(LOG_TAG, "Failed to update InMobi GDPR consent: " + ex.getMessage());
    }
  }

  void updateIronSourceGDPRConsent(boolean isSubjectToGDPR) {
    try {
      Class<?> ironSource = Class.forName(IRONSOURCE_CLASS_NAME);

      Method setGDPRConsentToIronSourceAdNetwork =
          ironSource.getDeclaredMethod(IRONSOURCE_GDPR_METHOD_NAME, boolean.class);

      if (AdLog.isEnabled()) {
        AdLog.i(LOG_TAG, "Setting IronSource GDPR consent to: " + isSubjectToGDPR);
      }

      setGDPRConsentToIronSourceAdNetwork.invoke(null, isSubjectToGDPR);
    } catch (Throwable e) {
      AdLog.w(LOG_TAG, "Failed to update IronSource GDPR consent: " + e.getMessage());
    }
  }

  /**
   * Called when the game's app is paused, then notifies the mediation networks
   *
   * @param context The current Activity context
   */
  public void pause(Context context) {

    // Only IronSource is paused here.
    pauseIronSource(context);
  }

  /**
   * Pause IronSource
   *
   * @param context The activity context
   */
  private void pauseIronSource(Context context) {

    try {
      String adNetworkClassName = IRONSOURCE_CLASS_NAME;
      String methodName = IRONSOURCE_PAUSE_METHOD_NAME;
      Class<?> adNetworkClass = Class.forName(adNetworkClassName);

      Method pauseMethod = adNetworkClass.getDeclaredMethod(methodName, Activity.class);
      // The context must be an Activity. Anything else throws ClassCastException, which is logged
      // at error level and leaves IronSource unpaused.
      pauseMethod.invoke(null, (Activity) context);
    } catch (Exception exception) {
      AdLog.e(LOG_TAG, "Failed to pause " + "IronSource" + ": " + exception.getMessage());
    }
  }

  /**
   * Called when the game's app is resumed, then notifies the mediation networks
   *
   * @param context The current Activity context
   */
  public void resume(Context context) {

    // Only IronSource is resumed here.
    resumeIronSource(context);
  }

  /**
   * Resume IronSource.
   *
   * @param context The activity context
   */
  private void resumeIronSource(Context context) {

    try {
      String adNetworkClassName = IRONSOURCE_CLASS_NAME;
      String methodName = IRONSOURCE_RESUME_METHOD_NAME;
      Class<?> adNetworkClass = Class.forName(adNetworkClassName);

      Method resumeMethod = adNetworkClass.getDeclaredMethod(methodName, Activity.class);
      // The same Activity requirement applies here, and a non-Activity context leaves IronSource
      // without the resume call.
      resumeMethod.invoke(null, (Activity) context);
    } catch (Exception exception) {
      AdLog.e(LOG_TAG, "Failed to resume " + "IronSource" + ": " + exception.getMessage());
    }
  }

  void updateUnityAdsGDPRConsent(boolean isSubjectToGDPR, Context context) {
    try {
      Class<?> metaData = Class.forName(UNITYADS_GDPR_CLASS_NAME);
      Object metaDataInstance =
          metaData.getConstructor(android.content.Context.class).newInstance(context);

      Method methodToExecute = metaData.getDeclaredMethod(UNITYADS_GDPR_METHOD_NAME, java.lang.String.class, java.lang.Object.class);
      // The boolean is autoboxed to match the (String, Object) signature.
      methodToExecute.invoke(metaDataInstance, UNITYADS_GDPR_CONSTANT_STRING, isSubjectToGDPR);

      if (AdLog.isEnabled()) {
        AdLog.i(LOG_TAG, "Setting UnityAds GDPR consent to: " + isSubjectToGDPR);
      }

      // commit runs on the same MetaData instance after set. Because a new instance is built on
      // every call, no earlier values carry over.
      Method commitMethod = metaData.getDeclaredMethod(UNITYADS_GDPR_COMMIT_METHOD_NAME);
      commitMethod.invoke(metaDataInstance);
    } catch (Exception e) {
      AdLog.w(LOG_TAG, "Failed to update UnityAds GDPR consent: " + e.getMessage());
    }
  }

  void updateVungleGDPRConsent(boolean isSubjectToGDPR) {
    try {
      Class<?> vunglePrivacySettings = Class.forName(VUNGLE_GDPR_CLASS_NAME);
      Method methodToExecute = vunglePrivacySettings.getDeclaredMethod(VUNGLE_GDPR_METHOD_NAME, boolean.class, String.class);

      AdLog.i(LOG_TAG, "Setting Vungle GDPR consent to: " + isSubjectToGDPR);

      methodToExecute.invoke(null, isSubjectToGDPR, CONSENT_VERSION_MESSAGE);
    } catch (Exception e) {
      AdLog.w(LOG_TAG, "Failed to update Vungle GDPR consent: " + e.getMessage());
    }
  }
}
