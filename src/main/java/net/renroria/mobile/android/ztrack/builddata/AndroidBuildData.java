/*
 * Reads the app's version code once, in initialize; the device strings come from Build on every
 * call.
 */
package net.renroria.mobile.android.ztrack.builddata;

import android.content.Context;
import android.os.Build;

import net.renroria.mobile.android.ztrack.log.ZLog;

/**
 * The app build and the device model. setContext must be called before initialize.
 */
public class AndroidBuildData implements IBuildData {

    /**
     * Null until setContext is called; initialize dereferences it.
     */
    private Context context;
    private int appVersionCode;

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void initialize() {
        try {
            // Any failure, including a missing context, is logged and leaves the version code at
            // 0.
            appVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            ZLog.e("App version could not be read", e);
        }
    }

    @Override
    public int getAppVersionCode() {
        return appVersionCode;
    }

    @Override
    public String getOperatingSystem() {
        // For example, a device on release 13 returns "Android 13".
        return "Android " + Build.VERSION.RELEASE;
    }

    @Override
    public String getBrandAndModel() {
        return Build.BRAND + " " + Build.MODEL;
    }
}
