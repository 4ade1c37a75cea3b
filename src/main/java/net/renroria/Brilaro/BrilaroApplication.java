/*
 * Application subclass that installs MultiDex before startup and tracks the soft keyboard's state
 * itself. Open and close both call toggleSoftInput, so each acts only when the tracked flag says
 * the keyboard is in the opposite state. setIsKeyboardOpen lets other code resync the flag when
 * the keyboard changes outside these two methods.
 */
package net.renroria.Brilaro;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import androidx.multidex.MultiDex;

public class BrilaroApplication extends Application {
    InputMethodManager imm;
    private Boolean isKeyboardOpen;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, before onCreate, so classes in secondary dex files can be
        // loaded from then on.
        MultiDex.install(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        isKeyboardOpen = false;
    }

    public void openImeKeyboard() {
        Log.v("BrilaroApplication", "open keyboard");

        if (!isKeyboardOpen) {
            Log.v("BrilaroApplication", "opening keyboard");
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            isKeyboardOpen = true;
        }
    }

    public void closeImeKeyboard() {
        Log.v("BrilaroApplication", "close keyboard");

        if (isKeyboardOpen) {
            Log.v("BrilaroApplication", "closing keyboard");
            // A toggle rather than a hide: if the flag has drifted from reality, this opens the
            // keyboard instead.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            isKeyboardOpen = false;
        }
    }

    public void setIsKeyboardOpen(Boolean isKeyboardOpen) {
        this.isKeyboardOpen = isKeyboardOpen;
    }
}
