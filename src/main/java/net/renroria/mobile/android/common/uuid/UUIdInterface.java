package net.renroria.mobile.android.common.uuid;

/**
 * Gives a string identifier for the device; DeviceIdProviderImpl uses it as the device's own id.
 */
public interface UUIdInterface {

    String getDeviceIdentifier();
}
