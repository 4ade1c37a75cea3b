/*
 * Turns a NotificationModel into a posted Android notification. The Bundle and Intent overloads
 * first get a model, either a serialized one stored under a fixed key or one parsed by
 * NotificationModelParser. The model overload then reads the app manifest meta-data for the icon,
 * sound and tap activity, and builds a notification that opens that activity. When an extender
 * service is given, the builder is handed to it and nothing is posted here; otherwise the channel
 * is ensured and the notification is posted.
 */
package net.renroria.mobile.android.notification.util;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import net.renroria.mobile.android.notification.NotificationExtenderService;
import net.renroria.mobile.android.notification.model.NotificationMetaData;
import net.renroria.mobile.android.notification.model.NotificationModel;

import org.json.JSONException;

public class NotificationDisplayHelper {

    /**
     * Vibration timings in milliseconds: no delay, vibrate 100, pause 200, vibrate 300.
     */
    private static final long[] VIBRATION_PATTERN = new long[]{0, 100, 200, 300};
    private static final String TAG = "NotificationDisplayHelper";
    /**
     * Shared across all calls in the process, so concurrent displays get distinct ids.
     */
    private static final AtomicInteger notificationIdGenerator;

    static {
        Random rand = new Random();
        final int minRandom = 666;
        final int maxRandom = (Integer.MAX_VALUE / 2) + minRandom;
        // nextInt(Integer.MAX_VALUE / 2) yields 0 to 1073741822, so after adding 666 the first id
        // lies between 666 and 1073742488. Each notification then takes the next integer.
        notificationIdGenerator = new AtomicInteger(rand.nextInt(maxRandom - minRandom) + minRandom);
    }

    public static int displayNotification(Context context, NotificationModel notificationModel) throws PackageManager.NameNotFoundException, ClassNotFoundException {
        return displayNotification(context, notificationModel, null);
    }

    /**
     * A model already stored under "LocalNotificationModelKey" is used as is; any other extras are
     * parsed. Parse errors propagate as JSONException.
     */
    public static void displayNotification(Context context, Bundle extras, NotificationExtenderService notificationExtenderService) throws PackageManager.NameNotFoundException,
            ClassNotFoundException, JSONException {
        NotificationModel notificationModel;
        if (extras != null && extras.containsKey("LocalNotificationModelKey")) {
            notificationModel = (NotificationModel) extras.getSerializable("LocalNotificationModelKey");
        } else {
            notificationModel = NotificationModelParser.build(extras);
        }
        displayNotification(context, notificationModel, notificationExtenderService);
    }

    public static void displayNotification(Context context, Intent intent) throws JSONException, PackageManager.NameNotFoundException, ClassNotFoundException {
        displayNotification(context, intent.getExtras(), null);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
    public static int displayNotification(
            Context context,
            NotificationModel notificationModel,
            NotificationExtenderService notificationExtenderService) throws PackageManager.NameNotFoundException, ClassNotFoundException {

        // The same id is the notify id and the PendingIntent request code, so each notification
        // keeps its own tap intent and extras.
        int notificationID = notificationIdGenerator.incrementAndGet();

        String packageName = context.getPackageName();
        ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        NotificationMetaData notificationMetaData = createNotificationMetaDataFromBundle(applicationInfo.metaData);

        // The activity comes from manifest meta-data; an unknown class name surfaces as
        // ClassNotFoundException to the caller.
        Class<?> activityClass = Class.forName(notificationMetaData.getActivityClassName());

        Intent activityIntent = new Intent(context, activityClass);
        // With CLEAR_TOP and SINGLE_TOP, an existing instance of the activity is reused and gets
        // the intent as a new intent, and activities above it are closed.
        activityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activityIntent.putExtra("PeakNotificationIndicator", notificationID);

        if (notificationModel.extrasMap != null) {
            // putExtra needs a Serializable, so the Map is copied into a HashMap. The id extra is
            // added only together with the payload.
            activityIntent.putExtra("PeakNotificationPayloadKey", new HashMap<>(notificationModel.extrasMap));
            activityIntent.putExtra("PeakNotificationRefKey", notificationModel.id);
        }

        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationID, activityIntent, 0);
        // The channel id must match the one created below on Android O and later. setSmallIcon's
        // second argument is the icon level.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "meldelix_notifications_channel")
                .setSmallIcon(notificationMetaData.getIconResourceId(), 1)
                .setContentTitle(notificationModel.title)
                .setContentText(notificationModel.message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationModel.message))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setPriority(notificationModel.priority.getValue())
                .setDefaults(Notification.DEFAULT_ALL)
                .setTicker(notificationModel.ticketText)
                .setGroup(context.getPackageName());

        if (notificationModel.soundDefault) {
            builder.setSound(prepareNotificationSoundUri(context, notificationMetaData, notificationModel.soundRes));
            // XOR clears only the sound bit, so the custom sound URI is kept while lights and
            // vibration defaults stay on.
            builder.setDefaults(Notification.DEFAULT_ALL ^ Notification.DEFAULT_SOUND);
        }
        if (notificationModel.vibrate) {
            builder.setVibrate(VIBRATION_PATTERN);
        }


        // Extender path: the service receives the model and builder; no channel is created and no
        // notification is posted in this branch.
        if (notificationExtenderService != null) {
            notificationExtenderService.onExtend(notificationModel, builder, new NotificationExtenderService.OnExtendCompleted() {
            });
        } else {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel that already exists is allowed, so this runs on every display.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                CharSequence name = "Notification";
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel mChannel = new NotificationChannel("meldelix_notifications_channel", name, importance);
                notificationManager.createNotificationChannel(mChannel);
            }


            // The tag and id together identify the notification, so cancelling it needs both.
            notificationManager.notify(TAG, notificationID, builder.build());
        }
        // Returned on both paths, even when the extender, not this method, posts the notification.
        return notificationID;
    }

    private static NotificationMetaData createNotificationMetaDataFromBundle(Bundle metadata) {

        NotificationMetaData notificationMetaData = new NotificationMetaData();

        // Bundle.getInt returns 0 for a missing key, so an absent icon or sound entry becomes
        // resource id 0.
        notificationMetaData.setIconResourceId(metadata.getInt("PEAK_GAME_ICON"));
        notificationMetaData.setSoundResourceId(metadata.getInt("PEAK_GAME_NOTIFICATION_SOUND"));
        notificationMetaData.setActivityClassName(metadata.getString("PEAK_GAME_ACTIVITY_CLASS"));

        return notificationMetaData;
    }

    private static Uri prepareNotificationSoundUri(Context context, NotificationMetaData notificationMetaData, String soundResourceName) {
        String packageName = context.getPackageName();
        Uri soundUri = Uri.parse("android.resource://" + packageName + "/" + notificationMetaData.getSoundResourceId());
        if (soundResourceName != null) {
            int resId = context.getResources().getIdentifier(soundResourceName, "raw", packageName);
            if (resId != 0) {
                soundUri = Uri.parse("android.resource://" + packageName + "/" + resId);
            }
        }
        return soundUri;
    }
}
