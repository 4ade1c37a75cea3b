/*
 * Reads the Android secure-settings device id through a Context that must first be injected with
 * setContext; until then getDeviceIdentifier throws a RuntimeException.
 */
package net.renroria.mobile.android.common.uuid;

import android.content.Context;
import android.provider.Settings;

public class UUidAndroid extends AbstractUUid {

    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    public String getDeviceIdentifier() {
        if (this.context == null) {
            throw new RuntimeException("Context must be set before calling getDeviceIndetifier");
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
