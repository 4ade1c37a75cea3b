/*
 * Device facts for analytics. Some values become available only after initialize has reported back
 * through DeviceDataListener.
 */
package net.renroria.mobile.android.ztrack.device;

public interface IDeviceData {

    /** Gathers what takes time (the advertising id), then tells the listener. */
    void initialize(DeviceDataListener listener);

    String getCarrierName();

    String getConnectionType();

    String getTimeZone();

    String getDeviceId();

    String getAdId();

    boolean isAdTrackingLimited();

    String getClientTypeId();

    interface DeviceDataListener {
        void onDeviceDataReady();
    }
}
