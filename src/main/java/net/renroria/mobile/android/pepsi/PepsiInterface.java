package net.renroria.mobile.android.pepsi;

import android.app.Activity;

/**
 * Contract for a component set up with the current activity.
 */
public interface PepsiInterface {
    void initialize(Activity activity);
}
