/*
 * Clears the app icon's badge by broadcasting a count of zero addressed to the app's launcher
 * activity.
 */
package net.renroria.mobile.android.notification.util;

import android.content.Context;
import android.content.Intent;

/**
 * Sets the count that launchers draw on the app icon, through the badge broadcast that launchers
 * with icon badges listen for.
 */
public class IconBadgeUtils {

    public static void clearBadge(Context context) {
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Without a launch intent or its component there is no activity to name, so nothing is
        // sent.
        if (launchIntent == null || launchIntent.getComponent() == null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", 0);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        // The package and the launcher activity's class name together say which icon the count
        // belongs to.
        intent.putExtra("badge_count_class_name", launchIntent.getComponent().getClassName());
        context.sendBroadcast(intent);
    }
}
