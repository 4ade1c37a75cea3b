/*
 * Gathers app and device build facts once initialize is called with the running activity. The
 * package manager supplies the version code, Build supplies the SDK level, and a flag kept in the
 * injected preferences decides whether this run is the first session. The debug and Amazon flags
 * are not touched by initialize and change only through their setters. Every getter returns its
 * field as it is, so before initialize the version code and SDK level read 0 and the first-session
 * flag reads false.
 */
package net.renroria.mobile.android.buildinfo;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import net.renroria.mobile.android.common.util.PreferencesInterface;

/**
 * Android build information: app version code, SDK level and whether this is
 * the first session. Filled in by {@link #initialize(Activity)}.
 */
public class AndroidBuild implements ApplicationBuildInterface {

    private boolean debug = false;
    /**
     * Stays 0 when the package lookup throws NameNotFoundException, because the empty catch leaves
     * it unassigned.
     */
    private int appVersionCode;
    private int sdkInt;
    private boolean isAmazon = false;

    private PreferencesInterface preferences;
    /**
     * Set only by initialize, and only in the run that finds the stored flag missing or true.
     */
    private boolean isFirstSession = false;

    public AndroidBuild (PreferencesInterface preferences) {
        this.preferences = preferences;
    }

    public void initialize(Activity activity) {
        final String os = Build.MANUFACTURER;
        final String modelName = Build.MODEL;
        final String osVersion = Build.VERSION.RELEASE;

        String appVersionName;
        String appName;
        PackageInfo packageInfo;
        long firstInstallTime;
        long lastUpdateTime;

        try {
            // Looks up the app's own package by its package name, with no extra flags.
            packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            appVersionName = packageInfo.versionName;
            appVersionCode = packageInfo.versionCode;
            appName = packageInfo.packageName;
            firstInstallTime = packageInfo.firstInstallTime;
            lastUpdateTime = packageInfo.lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
        }

        // A missing key reads as true, so the first launch sees true, writes false and marks this
        // session; later launches read false and leave isFirstSession false. If the write does not
        // persist, the key stays unset and the next launch counts as first again.
        if (preferences.getBoolean("first_session", true)) {
            preferences.putBoolean("first_session", false);
            isFirstSession = true;
        }

        this.sdkInt = Build.VERSION.SDK_INT;
        final String sdk = Build.VERSION.SDK;
        final String sdkCodename = Build.VERSION.CODENAME;
        final String brand = Build.BRAND;
        final String device = Build.DEVICE;
        final String product = Build.PRODUCT;

        final String os2_Display = Build.DISPLAY;
        final String os2_Id = Build.ID;
        final String os2_Board = Build.BOARD;
        final String os2_Hardware = Build.HARDWARE;

        final String os2_Abi = Build.CPU_ABI;
        final String os2_Abi2 = Build.CPU_ABI2;
        final String os2_BootLoader = Build.BOOTLOADER;

        final String os2_User = Build.USER;
        final String os2_Host = Build.HOST;
        final String os2_Tags = Build.TAGS;
        final String os2_Type = Build.TYPE;

    }

    @Override
    public int getAppVersionCode() {        
        return appVersionCode;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    @Override
    public boolean isAmazon() {
        return isAmazon;
    }

    public void setAmazon (boolean isAmazon) {
        this.isAmazon = isAmazon;
    }

    @Override
    public int getSdkInt() {
        return this.sdkInt;
    }

    @Override
    public boolean isFirstSession() {
        return this.isFirstSession;
    }

}
