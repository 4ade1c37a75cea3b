/*
 * Base for an app-supplied service that adjusts notifications before they are shown. createIntent
 * builds an intent whose action is this class's name, limited to the app's own package. It returns
 * the intent only when the package manager finds a service answering it, and AndroidNotification
 * treats null as "draw it yourself". enqueueWork sends work to the class named in the
 * application's meta-data through JobIntentService. onHandleWork passes the intent extras and this
 * service to NotificationDisplayHelper.
 */
package net.renroria.mobile.android.notification;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;
import androidx.legacy.content.WakefulBroadcastReceiver;

import java.util.List;

import net.renroria.mobile.android.notification.model.NotificationModel;
import net.renroria.mobile.android.notification.util.NotificationDisplayHelper;

public abstract class NotificationExtenderService extends JobIntentService {

    public static void enqueueWork(Context context, Intent work) {
        // Every call uses the same fixed job id; the target component is looked up in meta-data on
        // each call.
        enqueueWork(context, new ComponentName(context, getActualExtenderClassName(context)), 443466, work);
    }

    private static String getActualExtenderClassName(Context context) {
        String className;

        // If the lookup throws, for example when the app has no meta-data bundle, the base class
        // name is used. A bundle without the key yields a null name.
        try {
            Bundle bundle = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            className = bundle.getString("notificationExtenderClassName");

        } catch (Exception e) {
            return NotificationExtenderService.class.getName();
        }

        return className;
    }

    /**
     * Creates an Intent service to extend {@link NotificationExtenderService}. Access the generated {@link NotificationCompat.Builder} by overriding the {@link NotificationExtenderService#onExtend(NotificationModel, NotificationCompat.Builder, OnExtendCompleted)} method in the subclass.
     *
     * @param context           The context parameter used to queries for NotificationExtenderService classes and check if the project overrides the default class.
     * @param notificationModel The incoming notification model
     */

    public static Intent createIntent(Context context, NotificationModel notificationModel) {
        Bundle bundle = new Bundle();
        // The whole model goes into the extras under one key, so everything it holds must be
        // Serializable at runtime.
        bundle.putSerializable("LocalNotificationModelKey", notificationModel);
        return createIntent(context, bundle);
    }

    public static Intent createIntent(Context context, Bundle bundle) {
        Intent intent = new Intent();
        if (bundle != null) {
            // replaceExtras drops any extras already on the intent; a null bundle leaves the
            // intent without extras.
            intent.replaceExtras(bundle);
        }
        intent.setAction(NotificationExtenderService.class.getName());
        // Action and package together limit the query to this app's services whose filter declares
        // that action.
        intent.setPackage(context.getPackageName());

        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> queryIntentServices = packageManager.queryIntentServices(intent, PackageManager.GET_RESOLVED_FILTER);

        // A null or empty result means no extender is declared.
        return (queryIntentServices == null || queryIntentServices.isEmpty()) ? null : intent;
    }

    @Override
    protected void onHandleWork(Intent intent) {
        try {
            // Display errors are swallowed so that the wake lock release below still runs.
            NotificationDisplayHelper.displayNotification(getApplicationContext(), intent.getExtras(), this);
        } catch (Exception ignored) {
        }

        // Before Android O, this releases a wake lock that WakefulBroadcastReceiver holds for this
        // intent. The call is skipped from O on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            WakefulBroadcastReceiver.completeWakefulIntent(intent);
        }
    }

    public abstract void onExtend(@NonNull NotificationModel notificationModel, @NonNull NotificationCompat.Builder builder, OnExtendCompleted extender);

    /**
     * Declares no methods; it only types the last onExtend argument.
     */
    public interface OnExtendCompleted {
    }
}
