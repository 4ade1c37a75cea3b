/*
 * Sets up OneSignal push notifications and reports opened pushes and user tags. initialize
 * registers a handler for opened notifications that records the campaign id from the payload and,
 * when user info exists, calls processPushNotification. It also registers a handler that stores
 * the player id once OneSignal provides it. processPushNotification runs at most once per pause
 * cycle: it sends the pending campaign to KontagentHelper, tags the user, and then stays blocked
 * until onPause re-arms it.
 */
package net.renroria.Brilaro.util;

import android.app.Activity;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import net.renroria.Brilaro.BrilaroActivity;
import net.renroria.Brilaro.KontagentHelper;
import net.renroria.mobile.android.buildinfo.ApplicationBuildInterface;
import net.renroria.mobile.android.log.Logger;

import org.json.JSONObject;

public class OneSignalHelper {
    public static final String ONE_SIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID";
    public static final String CAMPAIGN_ID_KEY = "ref";
    private static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";
    private ApplicationBuildInterface build;
    private Logger logger;

    /**
     * True at start and after each onPause; processPushNotification clears it.
     */
    private boolean isPushNotifProcessAllowed = true;
    /**
     * Holds the last id delivered by idsAvailable; until that callback runs, getPlayerId returns
     * this initial value.
     */
    private String playerId = "";
    /**
     * Campaign from the last opened push; it is kept until processPushNotification reports it, so
     * a push opened before user info exists is reported on a later call.
     */
    private String campaignId;

    public OneSignalHelper(Logger logger, ApplicationBuildInterface build) {
        this.logger = logger;
        this.build = build;
    }

    public void initialize(Activity activity) {
        logger.d("Initializing OneSignal with parameters : " + GCM_SENDER_ID + ", " + ONE_SIGNAL_APP_ID);

        // Debug builds log OneSignal at DEBUG level to logcat with no visual alerts.
        if (build.isDebug()) {
            OneSignal.setLogLevel(OneSignal.LOG_LEVEL.DEBUG, OneSignal.LOG_LEVEL.NONE);
        }

        OneSignal.init(
                activity,
                GCM_SENDER_ID,
                ONE_SIGNAL_APP_ID,
                new OneSignal.NotificationOpenedHandler() {
                    @Override
                    public void notificationOpened(OSNotificationOpenResult result) {
                        try {
                            OSNotification notification = result.notification;

                            JSONObject additionalData = notification.payload.additionalData;
                            boolean isAppInFocus = notification.isAppInFocus;

                            if (isAppInFocus) {
                                return; // Notifications opened while in focus are not processed here
                            }

                            if (null != additionalData) {
                                if (additionalData.has(CAMPAIGN_ID_KEY)) {
                                    campaignId = additionalData.getString(CAMPAIGN_ID_KEY);
                                }
                            }

                            logger.d(String.format("OneSignal.notificationOpened campaignId[%s] isActive[%s]", campaignId, isAppInFocus));
                            // Without user info the campaign id stays stored and is not reported
                            // yet.
                            BrilaroActivity.UserInfo userInfo = BrilaroActivity.getInstance().getUserInfo();
                            if (userInfo != null) {
                                processPushNotification(userInfo);
                            }
                        } catch (Exception e) {
                            logger.e("Failed to process notification", e);
                        }
                    }
                });

        // This enables OneSignal to show the push notification alert if the app is in focus.
        OneSignal.setInFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification);

        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
            @Override
            public void idsAvailable(String playerId, String registrationId) {
                OneSignalHelper.this.playerId = playerId;
            }
        });
    }

    public void onPause() {
        isPushNotifProcessAllowed = true;
    }

    public void processPushNotification(BrilaroActivity.UserInfo userInfo) {
        // Runs once until onPause re-arms it. Reports the opened push's campaign and clears
        // campaignId before tagging.
        if (!isPushNotifProcessAllowed) {
            logger.d("processPushNotification not allowed.");
            return;
        }
        if (campaignId != null) {
            KontagentHelper.pushNotificationOpened(null, campaignId);
            campaignId = null;
        }
        tagUser(userInfo);
        isPushNotifProcessAllowed = false;
    }

    public void tagUser(BrilaroActivity.UserInfo userInfo) {
        // Removes the User_id tag, sets Level and Chip, and resets status to "0"; reportBanStatus
        // later overwrites status with its own value.
        OneSignal.deleteTag("User_id");
        OneSignal.sendTag("Level", userInfo.level);
        OneSignal.sendTag("Chip", userInfo.chips);
        OneSignal.sendTag("status", "0");
    }

    public void reportBanStatus(String value) {
        OneSignal.sendTag("status", value);
    }

    public String getPlayerId() {
        return playerId;
    }

}
