/*
 * Backs DeviceIdProvider with one preferences string. Reads fall back to the platform identifier
 * when it is absent, and both save methods overwrite it.
 */
package net.renroria.Brilaro.auth;

import javax.inject.Inject;

import net.renroria.mobile.android.common.util.PreferencesInterface;
import net.renroria.mobile.android.common.uuid.UUIdInterface;

/**
 * Keeps the chosen device id in the preferences; this device's own id is its Android id.
 */
public class DeviceIdProviderImpl implements DeviceIdProvider {

    /**
     * Changing this key makes previously kept ids unreadable, so every device falls back to its
     * own id.
     */
    private static final String DEVICE_ID_PREFS_KEY = "guest-login-device-id";

    private final PreferencesInterface preferences;
    private final UUIdInterface uuid;

    @Inject
    public DeviceIdProviderImpl(PreferencesInterface preferences, UUIdInterface uuid) {
        this.preferences = preferences;
        this.uuid = uuid;
    }

    @Override
    public DeviceId getDeviceId() {
        // The preference is read once, so the returned object does not follow later saves.
        // Example: with nothing kept it gives the platform id with getCached false, and after
        // saveOwnedDeviceId the same id comes back with getCached true.
        final String savedDeviceId = preferences.getString(DEVICE_ID_PREFS_KEY, null);
        final String deviceId = savedDeviceId != null ? savedDeviceId : uuid.getDeviceIdentifier();
        return new DeviceId() {
            @Override
            public String getDeviceId() {
                return deviceId;
            }

            @Override
            public boolean getCached() {
                return savedDeviceId != null;
            }
        };
    }

    @Override
    public void saveOwnedDeviceId() {
        saveDeviceId(uuid.getDeviceIdentifier());
    }

    @Override
    public void saveDeviceId(String deviceId) {
        preferences.putString(DEVICE_ID_PREFS_KEY, deviceId);
    }
}
