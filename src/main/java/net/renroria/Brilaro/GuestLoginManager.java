/*
 * Decides which device ID the guest account uses by linking the device to a Google Play Games
 * player ID in the backend. startGoogleLoginFlow skips sign-in when the provider's device ID is
 * cached. Otherwise it signs in, fetches the backend's guest users for the player and then does
 * one of two things: it saves this device's ID for the player, or it asks native code to show an
 * account selection popup, whose choice returns through saveTheSelectedDeviceId. Every path,
 * success or error, ends by posting ContineToLoginFlow to native code; the popup path does so once
 * its save returns. Preferences keep a count of sign-in failures and a cancel date that
 * hasUserRefusedToRegisterBefore checks against a 15-day window.
 */
package net.renroria.Brilaro;

import android.app.Activity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.renroria.Brilaro.auth.DeviceIdProvider;
import net.renroria.Brilaro.auth.GuestLoginBackend;
import net.renroria.Brilaro.util.sessionlogger.SessionLogManager;
import net.renroria.mobile.android.common.util.PreferencesInterface;
import net.renroria.mobile.android.gpgs.login.GpgsLoginInterface;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.log.crashlytics.CrashlyticsInterface;

public class GuestLoginManager {
  private static final String GOOGLE_PLAY_LOGIN_ERROR_COUNT = "google-play-login-error-count";
  private static final String CANCEL_DATE_PREFS_KEY = "guest-login-cancel-date";
  private static final int MAX_GOOGLE_PLAY_LOGIN_ERROR_COUNT = 3;
  /**
   * 1000 * 60 * 60 * 24 = 86,400,000, which fits in an int before widening to long.
   */
  private static final long DAY_IN_MILLISECONDS = 1000 * 60 * 60 * 24;
  private static final int NUMBER_OF_DAYS_TO_SHOW_WARNING_UI = 15;
  /**
   * Holds only the day, so a parsed cancel date is midnight of that day in the default time zone.
   */
  private static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
  private final GpgsLoginInterface gpgsLogin;
  private final DeviceIdProvider deviceIdProvider;
  private final GuestLoginBackend guestLoginBackend;
  private final CrashlyticsInterface crashlytics;
  /**
   * Set only in fetchGuestUsers; saveTheSelectedDeviceId sends it, so that call must follow the
   * popup this flow shows.
   */
  private String googlePlayId;
  /**
   * Compared with the uid of a single returned guest user to tell whether the backend only knows
   * the logged-in user.
   */
  private String userId;
  private Activity activity;
  private PreferencesInterface preferences;
  private Logger log;

  public GuestLoginManager(GpgsLoginInterface gpgsLogin, DeviceIdProvider deviceIdProvider,
                           GuestLoginBackend guestLoginBackend, CrashlyticsInterface crashlytics,
                           PreferencesInterface prefs, Logger logger) {

    this.gpgsLogin = gpgsLogin;
    this.deviceIdProvider = deviceIdProvider;
    this.guestLoginBackend = guestLoginBackend;
    this.crashlytics = crashlytics;
    this.preferences = prefs;
    log = logger;
  }

  /**
   * Must run before a sign-in succeeds, because fetchGuestUsers and handleGuestUsers post through
   * this activity.
   */
  public void initialize(Activity activity) {
    this.activity = activity;
  }

  public void startGoogleLoginFlow(final String userId) {
    logFabricEvent("Start");
    logGoogleSignInFlow("Start google login flow!");
    this.userId = userId;
    // A cached device ID means no sign-in and no backend call; native login continues at once.
    if (deviceIdProvider.getDeviceId().getCached()) {
      logGoogleSignInFlow("deviceId is cached!");
      continueToGuestLoginFlow();
    } else {
      logGoogleSignInFlow("deviceId is not cached!");
      gpgsLogin.login(new GpgsLoginInterface.LoginCallback() {
        @Override
        public void onSuccess(String playerId) {
          logGoogleSignInFlow("playerId : " + playerId);
          fetchGuestUsers(playerId);
        }

        @Override
        public void onError(ErrorType errorType, String message) {
          logFabricEvent("GoogleLoginError");
          logGoogleSignInFlow("Google login failed, errorType " + errorType + " - message : " + message);
          // Counts the failure first, so the third consecutive failure also stores a cancel date
          // before the flow continues.
          handleGooglePlayLoginError();
          continueToGuestLoginFlow();
        }
      });
    }
  }

  private void fetchGuestUsers(final String playerId) {
    // Both the fetch and the handling of its result are posted to the UI thread, whatever thread
    // the callbacks arrive on.
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        log.d("fetching guest users");
        googlePlayId = playerId;
        guestLoginBackend.fetchUsers(playerId, new GuestLoginBackend.FetchUserCallback() {
          @Override
          public void onSuccess(List<GuestLoginBackend.GuestUser> guestUsers) {
            handleGuestUsers(playerId, guestUsers);
          }

          @Override
          public void onError(String message) {
            logFabricEvent("FetchUserFailed");
            log.d("error occured while fetching uses " + message);
            continueToGuestLoginFlow();
          }
        });
      }
    });
  }

  private void handleGuestUsers(final String playerId, final List<GuestLoginBackend.GuestUser> guestUsers) {
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        log.d("guest user list size : " + guestUsers.size());
        // Three outcomes. With no users, or exactly one user whose uid equals userId, this
        // device's ID is saved for the player. Otherwise, for example with two users, the popup
        // receives only the first user's JSON.
        if (guestUsers.isEmpty()) {
          logFabricEvent("NoUserForDeviceId");
          saveMyDevicesDeviceId(playerId);
        } else if (theOnlyUserIsLoggedInUser(guestUsers)) {
          log.d("Only me is the guest user for googlePlayId : " + playerId);
          saveMyDevicesDeviceId(playerId);
          logFabricEvent("BackendReturnsLoggedInUser");
        } else {
          log.d("Showing account selection popup!");
          showAccountSelectionPopup(guestUsers.get(0).toJsonString());
          logFabricEvent("AccountSelectionPopupShown");
        }
      }
    });

  }

  private boolean theOnlyUserIsLoggedInUser(List<GuestLoginBackend.GuestUser> guestUsers) {
    if (guestUsers.size() != 1) {
      return false;
    }
    // If userId is null, equals returns false and the popup is shown.
    return guestUsers.get(0).getUid().equals(userId);
  }

  private void saveMyDevicesDeviceId(final String currentPlayerId) {
    guestLoginBackend.saveGooglePlayerId(deviceIdProvider.getDeviceId().getDeviceId(), currentPlayerId, new GuestLoginBackend.SaveCallback() {
      @Override
      public void onSuccess() {
        logFabricEvent("CurrentDeviceIdSavedInBackend");
        // The device ID is read after saveOwnedDeviceId, so native code receives the provider's
        // value and cached flag as they stand after that save.
        deviceIdProvider.saveOwnedDeviceId();
        setNativeSideDeviceId(deviceIdProvider.getDeviceId().getDeviceId(), deviceIdProvider.getDeviceId().getCached());
        continueToGuestLoginFlow();
      }

      @Override
      public void onError(String message) {
        logFabricEvent("CurrentDeviceIdSaveFailedInBackend");
        log.d("Error while saving deviceId : " + message);
        // On failure, the provider's stored ID is left as it was; the error goes to Crashlytics
        // and the login flow still continues.
        crashlytics.logException(new Exception("Current DeviceId couldn't be saved due to : " + message + ", for player ID : " + currentPlayerId));
        continueToGuestLoginFlow();
      }
    });
  }

  public void saveTheSelectedDeviceId(final String deviceId) {
    guestLoginBackend.saveGooglePlayerId(deviceId, googlePlayId, new GuestLoginBackend.SaveCallback() {
      @Override
      public void onSuccess() {
        logFabricEvent("SelectedDeviceIdSavedInBackend");
        log.d("Selected deviceId saved, continue to flow!!!");
        // The chosen ID is stored locally only after the backend accepts it. Native code then gets
        // the value read back from the provider, not the argument.
        deviceIdProvider.saveDeviceId(deviceId);
        DeviceIdProvider.DeviceId realDeviceId = deviceIdProvider.getDeviceId();
        log.d("DeviceId value : " + realDeviceId.getDeviceId());
        log.d("DeviceId cached : " + realDeviceId.getCached());
        setNativeSideDeviceId(realDeviceId.getDeviceId(), realDeviceId.getCached());
        continueToGuestLoginFlow();
      }

      @Override
      public void onError(String message) {
        logFabricEvent("SelectedDeviceIdSaveFailedInBackend");
        log.d("Error while saving deviceId : " + message);
        crashlytics.logException(new Exception("Selected DeviceId couldn't be saved due to : " + message + ", for player ID : " + googlePlayId));
        continueToGuestLoginFlow();
      }
    });
  }

  private void continueToGuestLoginFlow() {
    JNIHandler.postRunnable(new Runnable() {
      public void run() {
        JNILib.ContineToLoginFlow();
      }
    });
  }

  private void showAccountSelectionPopup(final String userJsonString) {
    JNIHandler.postRunnable(new Runnable() {
      public void run() {
        JNILib.ShowGuestAccountSelectionPopup(userJsonString);
      }
    });

  }

  private void setNativeSideDeviceId(final String deviceId, final boolean isCached) {
    JNIHandler.postRunnable(new Runnable() {
      public void run() {
        JNILib.SetDeviceId(deviceId, isCached);
      }
    });
  }

  public void saveCancelDate() {
    // Stores today's date as yyyyMMdd; hasUserRefusedToRegisterBefore measures the 15-day window
    // from midnight of that day.
    preferences.putString(CANCEL_DATE_PREFS_KEY, DATE_FORMAT.format(new Date()));
    logFabricEvent("Cancel");
  }

  /**
   * Returns true only when a stored cancel date parses and fewer than 15 whole days have passed
   * since its midnight. For example, a date 14 days ago gives a dayDiff of 14 and true; 15 days
   * gives false. A missing or unparseable value gives false, and a future date gives a negative
   * diff and true.
   */
  public boolean hasUserRefusedToRegisterBefore() {
    String userRefuseDateString = preferences.getString(CANCEL_DATE_PREFS_KEY, null);
    if (userRefuseDateString != null) {
      try {
        Date userRefuseDate = DATE_FORMAT.parse(userRefuseDateString);
        long currentTime = new Date().getTime();
        long userRefuseTime = userRefuseDate.getTime();
        long timeDiff = currentTime - userRefuseTime;
        long dayDiff = timeDiff / DAY_IN_MILLISECONDS;
        return dayDiff < NUMBER_OF_DAYS_TO_SHOW_WARNING_UI;
      } catch (Exception e) {
        log.d("Failed to parse refuse device register data");
        return false;
      }
    }
    return false;
  }

  /**
   * The stored count goes 1, then 2. The third failure saves a cancel date and writes 0, so the
   * next three failures start over.
   */
  private void handleGooglePlayLoginError() {
    int errorCount = preferences.getInt(GOOGLE_PLAY_LOGIN_ERROR_COUNT, 0);
    errorCount++;
    if (errorCount >= MAX_GOOGLE_PLAY_LOGIN_ERROR_COUNT) {
      saveCancelDate();
      errorCount = 0;
    }
    preferences.putInt(GOOGLE_PLAY_LOGIN_ERROR_COUNT, errorCount);
  }

  /**
   * Every event goes to Crashlytics under the one name "DeviceRegistration", and only the "type"
   * value differs.
   */
  private void logFabricEvent(String type) {
    Map<String, String> data = new HashMap<String, String>();
    data.put("type", type);
    crashlytics.logCustomEvent("DeviceRegistration", data);
  }

  /**
   * Also appends the message to the session log, so sign-in steps show there as well as in the
   * debug log.
   */
  private void logGoogleSignInFlow(String message) {
    log.d(message);
    SessionLogManager.append(message);
  }
}
