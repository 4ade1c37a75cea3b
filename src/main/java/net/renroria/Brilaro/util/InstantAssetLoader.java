/*
 * Registers the installed APK of the net.renroria.Brilaro package with the native code as a
 * resource package, and loads native game libraries through ReLinker.
 */
package net.renroria.Brilaro.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.getkeepsafe.relinker.ReLinker;

import net.renroria.Brilaro.JNILib;

/**
 * Loads game assets and native libraries.
 */
public class InstantAssetLoader {
    private Context context;
    private String TAG = this.getClass().getSimpleName();

    public InstantAssetLoader(Context context) {
        this.context = context;
    }

    public void loadAssets() {
        // Resources are loaded from the package's APK.
        ApplicationInfo appInfo;

        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        try {
            // The flags only add component lists to the package info; just
            // applicationInfo.sourceDir, the path of the installed APK, is used and passed to
            // JNILib.AddResourcePackage.
            pi = pm.getPackageInfo("net.renroria.Brilaro", PackageManager.GET_ACTIVITIES | PackageManager.GET_RECEIVERS
                    | PackageManager.GET_SERVICES | PackageManager.GET_PROVIDERS | PackageManager.GET_INSTRUMENTATION);
        } catch (PackageManager.NameNotFoundException e) {
        }

        appInfo = pi.applicationInfo;

        JNILib.AddResourcePackage(appInfo.sourceDir);
    }

    public static void loadGameSo(final Context context, String libraryName) {
        loadLibrarySafely(context, libraryName);
    }

    private static void loadLibrarySafely(Context context, String libraryName) {
        ReLinker.loadLibrary(context, libraryName);
    }

}
