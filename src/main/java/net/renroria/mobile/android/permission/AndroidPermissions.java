/*
 * Maps app-level permission keys to Android permission strings and runs the runtime permission
 * flow one request at a time. init must supply the Activity before requestPermission,
 * openAppSettingsScreen or onRequestPermissionsResult use it. requestPermission stores the
 * listener and answers at once when the permission is already held; otherwise it asks the system.
 * The Activity is expected to forward its own onRequestPermissionsResult here, where the stored
 * listener learns whether the permission was granted or declined, or whether a rationale should be
 * shown.
 */
package net.renroria.mobile.android.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

public class AndroidPermissions implements PermissionsInterface {

    /**
     * Request code attached to the system request; onRequestPermissionsResult ignores results that
     * carry any other code.
     */
    private static final int PERMISSION_RESULT_REQUEST_CODE = 182825;
    private Activity activity;
    /**
     * Holds only the latest listener, so a second request made before the first result arrives
     * replaces it and the first listener gets no answer.
     */
    private PermissionsListener currentListener;

    private static final Map<String, String> permissionStringProxy = new HashMap<String, String>() {
        {
            put("CameraKey", Manifest.permission.CAMERA);
            // Below Jelly Bean this key maps to the sentinel "HasPermissionDefault", which
            // requestPermission treats as already held without asking the system.
            put("ReadExternalStorageKey", hasReadExternalPermissionSdk()
                    ? Manifest.permission.READ_EXTERNAL_STORAGE
                    : "HasPermissionDefault");
            put("GetAccountsKey", Manifest.permission.GET_ACCOUNTS);
        }
    };


    public void init(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void requestPermission(String permission, PermissionsListener listener) {
        // Stored even when null, which clears any listener still waiting on an earlier request.
        this.currentListener = listener;

        if (currentListener != null) {
            // A null permission, which getPermission returns for an unknown key, is reported as
            // declined with a null name.
            if (permission == null) {
                currentListener.onPermissionDeclined(null);
            } else if ("HasPermissionDefault".equals(permission)) {
                currentListener.onPermissionAlreadyHave(permission);
            } else {
                final int permissionStatus = ContextCompat.checkSelfPermission(activity, permission);
                if (permissionStatus == PackageManager.PERMISSION_GRANTED) {
                    currentListener.onPermissionAlreadyHave(permission);
                } else {
                    ActivityCompat.requestPermissions(activity, new String[]{permission}, PERMISSION_RESULT_REQUEST_CODE);
                }
            }
        }
    }

    @Override
    public void openAppSettingsScreen() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_RESULT_REQUEST_CODE && currentListener != null) {
            // Only the first permission and the first grant result are examined, because
            // requestPermission always asks for exactly one permission.
            if (permissions == null || permissions.length == 0) {
                currentListener.onPermissionDeclined(null);
            } else if (grantResults == null || grantResults.length == 0) {
                currentListener.onPermissionDeclined(permissions[0]);
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                currentListener.onPermissionGranted(permissions[0]);
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])) {
                currentListener.onShouldShowRationale(permissions[0]);
            } else  {
                currentListener.onPermissionDeclined(permissions[0]);
            }
        }
    }

    @Override
    public String getPermission(String permissionName) {
        // Unknown keys and a null key both yield null.
        return permissionStringProxy.containsKey(permissionName) ? permissionStringProxy.get(permissionName) : null;
    }

    private static boolean hasReadExternalPermissionSdk() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }
}
