/*
 * Gets a Firebase messaging token for the device, caches it in preferences with the app version
 * code, and reports it to the caller's listener. register first checks Google Play services and
 * shows the error dialog once when the problem is recoverable. It then returns the cached token
 * when allowed and still current, or fetches a fresh one on an AsyncTask started from the UI
 * thread. A 15-second timer cancels that task, and onCancelled reports a timeout. The volatile
 * isFailedBefore flag is reset on each register and keeps the listener from hearing repeated
 * failures. initialize must supply an Activity before register, because the Play services check
 * and the task launch both use it.
 */
package net.renroria.mobile.android.notification.push;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.Timer;
import java.util.TimerTask;

import net.renroria.mobile.android.buildinfo.ApplicationBuildInterface;
import net.renroria.mobile.android.common.util.PreferencesInterface;
import net.renroria.mobile.android.log.Logger;

public class GooglePushNotification implements PushNotificationInterface {

    /**
     * Preference keys for the version code stored with the token, the token itself, and whether
     * the Play services dialog was shown.
     */
    private final static String PREF_APP_VERSION_NAME = "GCM_APP_VERSION";
    private final static String PREF_REGISTRATION_ID_NAME = "GCM_REGISTRATION_ID";
    private final static String PREF_GPS_DISPLAYED_NAME = "GCM_ERROR_DIALOG_DISPLAYED";
    /**
     * Request code passed to the Play services error dialog.
     */
    private final static int PLAY_SERVICE_RESOLUTION_REQUEST_CODE = 9471;
    /**
     * scheduleTimer cancels the previous timer and task before replacing them, so one pair is live
     * at a time.
     */
    private Timer timer;
    private TimerTask timerTask;

    private Activity activity;
    private Logger log;
    private PreferencesInterface preferencesInterface;
    private ApplicationBuildInterface buildInterface;

    /**
     * Set after the first failure delivered to a listener. It is volatile because failures can
     * come from the task's background thread, the main thread and the calling thread.
     */
    private volatile boolean isFailedBefore;

    public GooglePushNotification(Logger logger, PreferencesInterface preferencesInterface, ApplicationBuildInterface buildInterface) {
        this.log = logger;
        this.preferencesInterface = preferencesInterface;
        this.buildInterface = buildInterface;
    }

    public void initialize(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void register(final String senderId, final PushNotificationRegistrationListener gcmRegistrationListener, boolean useCache) {
        log.d("Requesting gcm registration id. Sender id : " + senderId + " useCache : " + useCache);

        // Reset first so that a failure from an earlier attempt does not silence this one.
        isFailedBefore = false;
        if (!checkPlayServices()) {
            log.d("Google play services not available.");

            onFailed(new RuntimeException("Google play services not available."), gcmRegistrationListener);
            return;
        }

        String savedRegistrationId = null;

        // With useCache false, the stored token is ignored and a new one is fetched and saved over
        // it.
        if (useCache) {
            savedRegistrationId = getSavedRegistrationId();
        }

        // A cached token is delivered on the calling thread; a fetched one arrives later on the
        // task's background thread.
        if (savedRegistrationId != null) {
            onSuccess(savedRegistrationId, gcmRegistrationListener);
        } else {
            registerInBackground(senderId, gcmRegistrationListener);
        }
    }

    @Override
    public String getLocalRegistrationId() {
        // Returns the stored token without the app-version check that getSavedRegistrationId
        // applies; null if none is stored.
        return preferencesInterface.getString(PREF_REGISTRATION_ID_NAME, null);
    }

    private void registerInBackground(final String senderId, final PushNotificationRegistrationListener gcmRegistrationListener) {
        // AsyncTask must be created and executed on the main thread, so the work is posted there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final AsyncTask<PushNotificationRegistrationListener, Void, Void> asyncTask = new AsyncTask<PushNotificationRegistrationListener, Void, Void>() {
                    @Override
                    protected Void doInBackground(PushNotificationRegistrationListener... params) {
                        try {
                            long start = System.currentTimeMillis();
                            String googleToken = FirebaseInstanceId.getInstance().getToken();

                            // getToken returns null while no token is ready yet. Throwing sends
                            // that case to the catch below as a failure.
                            if (googleToken == null) {
                                throw new NullPointerException("FCM token is null.");
                            }

                            // Cancelling once a token is in hand stops the timeout from cancelling
                            // a task that has already succeeded.
                            cancelTimer();
                            saveRegistrationId(googleToken);
                            // The saved version code lets getSavedRegistrationId discard this
                            // token after an app update.
                            saveApplicationVersion();

                            long gcmTime = System.currentTimeMillis() - start;
                            log.d(String.format("GCM [%s] registration id received [%s ms] %s", senderId, gcmTime, googleToken));

                            onSuccess(googleToken, gcmRegistrationListener);
                        } catch (Exception ex) {
                            log.e("register failed ", ex);
                            // The failure is reported before the timer is cancelled. If the timer
                            // fires in between, isFailedBefore drops the later timeout.
                            onFailed(ex, gcmRegistrationListener);
                            cancelTimer();
                        }
                        return null;
                    }

                    @Override
                    protected void onCancelled() {
                        // Runs on the main thread after the timer has cancelled the task.
                        onFailed(new RuntimeException("Timeout"), gcmRegistrationListener);
                    }
                };

                // The timer is armed before execute, so the 15-second limit covers time spent
                // queued as well as the fetch.
                scheduleTimer(asyncTask);
                asyncTask.execute(gcmRegistrationListener);
            }
        });
    }

    private void cancelTimer() {
        if (timerTask != null)
            timerTask.cancel();

        // A cancelled Timer cannot schedule again, which is why scheduleTimer creates a new one
        // each time.
        if (timer != null) {
            timer.cancel();
            log.d("GCM registration timer canceled.");
        }
    }

    private void scheduleTimer(final AsyncTask<PushNotificationRegistrationListener, Void, Void> asyncTask) {
        cancelTimer();

        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                log.d("Canceling GCM registration async task.");
                // Passing true interrupts the background thread if the fetch is running, and
                // AsyncTask then calls onCancelled.
                asyncTask.cancel(true);
            }
        };

        // 15000 ms is 15 seconds.
        timer.schedule(timerTask, 15000);
    }

    private void saveApplicationVersion() {
        preferencesInterface.putInt(PREF_APP_VERSION_NAME, buildInterface.getAppVersionCode());
    }

    private void saveRegistrationId(String registrationId) {
        preferencesInterface.putString(PREF_REGISTRATION_ID_NAME, registrationId);
    }

    private String getSavedRegistrationId() {
        String result = preferencesInterface.getString(PREF_REGISTRATION_ID_NAME, null);

        if (result == null) {
            log.d("Saved gcm registration id not found.");
        } else {
            log.d("Saved registration id found " + result);

            // A stored token is dropped when the saved version code differs from the current one;
            // for example, saved 41 with 42 running gives null.
            if (isApplicationUpdated()) {
                log.d("Application is updated, will request new registration id.");
                result = null;
            } else {
                log.d("Using saved registration id");
            }
        }

        return result;
    }

    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        // Any code other than SUCCESS returns false, whether or not a dialog is shown.
        if (resultCode == ConnectionResult.SUCCESS) {
            return true;
        } else {
            // If Google Play services resolvable...
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                // The flag is written right after the dialog is posted, so the dialog appears at
                // most once while the stored flag stays true, even if the user dismisses it.
                if (!isGpsErrorDialogDisplayed()) {
                    // Dialogs must be shown on the UI thread, and register may be called from
                    // another thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Dialog dialog = GooglePlayServicesUtil.getErrorDialog(resultCode, activity, PLAY_SERVICE_RESOLUTION_REQUEST_CODE);
                            dialog.show();
                        }
                    });
                    setGpsErrorDialogDisplayed();
                } else {
                    log.d("Gps error dialog displayed before.");
                }
            } else {
                log.d("Google Play Services is not supported on this.device");
            }
            return false;
        }
    }

    private boolean isGpsErrorDialogDisplayed() {
        return preferencesInterface.getBoolean(PREF_GPS_DISPLAYED_NAME, false);
    }

    private void setGpsErrorDialogDisplayed() {
        preferencesInterface.putBoolean(PREF_GPS_DISPLAYED_NAME, true);
    }

    private boolean isApplicationUpdated() {
        // With no saved version, the default Integer.MIN_VALUE never equals a real version code,
        // so a token stored without a version counts as outdated.
        return preferencesInterface.getInt(PREF_APP_VERSION_NAME, Integer.MIN_VALUE) != buildInterface.getAppVersionCode();
    }

    private void onSuccess(String registrationId, PushNotificationRegistrationListener gcmRegistrationListener) {
        // A null listener is allowed and receives nothing.
        if (gcmRegistrationListener != null) {
            gcmRegistrationListener.onSuccess(registrationId);
        }
    }

    private void onFailed(Throwable e, PushNotificationRegistrationListener gcmRegistrationListener) {
        // Only the first failure per register reaches the listener. With a null listener the flag
        // stays false.
        if (isFailedBefore) return; // avoid calling it again
        if (gcmRegistrationListener != null) {
            gcmRegistrationListener.onFailed(e);
            isFailedBefore = true;
        }
    }

}
