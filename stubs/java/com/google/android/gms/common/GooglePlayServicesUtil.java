/*
 * Stand-in for Play services' GooglePlayServicesUtil. The stand-ins are this device's Play
 * services, so the check finds them available unless a test's own call takes them away.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class GooglePlayServicesUtil {

    private static volatile int availability = ConnectionResult.SUCCESS;

    /** Only a test's own call sets what the check answers; SUCCESS gives Play services back. */
    public static void setAvailability(int resultCode) {
        availability = resultCode;
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        return availability;
    }

    public static boolean isUserRecoverableError(int errorCode) {
        return errorCode == ConnectionResult.SERVICE_MISSING
                || errorCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED
                || errorCode == ConnectionResult.SERVICE_DISABLED
                || errorCode == ConnectionResult.SERVICE_INVALID;
    }

    /**
     * The requestCode is ignored, and the dialog only shows the code with an OK button, while the
     * library's dialog offers to install, update or enable Play services.
     */
    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("Google Play services is not available (" + errorCode + ").")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
