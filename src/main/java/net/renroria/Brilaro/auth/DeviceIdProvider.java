/*
 * Splits reading the guest device id from the two ways of replacing the kept one.
 */
package net.renroria.Brilaro.auth;

/**
 * The device id a guest logs in with: a device id chosen earlier and kept (cached), else this
 * device's own id.
 */
public interface DeviceIdProvider {

    DeviceId getDeviceId();

    /** Keeps this device's own id as the chosen one. */
    void saveOwnedDeviceId();

    /** Keeps the given device id, such as one of another device of the same player. */
    void saveDeviceId(String deviceId);

    interface DeviceId {

        String getDeviceId();

        /**
         * True only when the id came from the kept choice.
         */
        boolean getCached();
    }
}
