/*
 * Describes the device for analytics events using Android system services, reading each value on
 * demand except the advertising id. initialize starts a thread that fetches that id and the
 * limit-ad-tracking flag into volatile fields, then calls the listener. Until then getAdId returns
 * null and isAdTrackingLimited returns false. Every lookup goes through the application context
 * that setContext stores.
 */
package net.renroria.mobile.android.ztrack.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.TimeZone;

import net.renroria.mobile.android.ztrack.log.ZLog;

/**
 * The device as the analytics events describe it. setContext must be called before initialize.
 */
public class AndroidDeviceData implements IDeviceData {

    private Context context;
    private volatile String adId;
    private volatile boolean adTrackingLimited;

    public void setContext(Context context) {
        // Keeps the application context rather than the one passed in, so no activity is held for
        // the lifetime of this object.
        this.context = context.getApplicationContext();
    }

    /**
     * The advertising id is read on a thread of its own, as the Play services client requires; the
     * listener is told once it is known, or once reading it failed.
     */
    @Override
    public void initialize(final DeviceDataListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    adId = info.getId();
                    adTrackingLimited = info.isLimitAdTrackingEnabled();
                } catch (Exception e) {
                    // On failure the id stays null and the flag stays false; the error is only
                    // logged, and the listener below is still called.
                    ZLog.e("Advertising id could not be read", e);
                }
                // Runs on the background thread in both outcomes, so a listener that needs the
                // main thread must switch to it itself.
                listener.onDeviceDataReady();
            }
        }, "ztrack-device-data").start();
    }

    @Override
    public String getCarrierName() {
        // Read on every call, so it follows changes of network operator.
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
    }

    @Override
    public String getConnectionType() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // No active network, or one that is not connected, counts as offline.
        if (network == null || !network.isConnected()) {
            return "offline";
        }
        // Any connected type other than Wi-Fi is reported as mobile.
        return network.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    @Override
    public String getTimeZone() {
        // The id of the JVM default zone, read per call, so a later change of the default shows up
        // in later events.
        return TimeZone.getDefault().getID();
    }

    @Override
    public String getDeviceId() {
        // The ANDROID_ID secure setting, read on each call.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    public String getAdId() {
        return adId;
    }

    @Override
    public boolean isAdTrackingLimited() {
        return adTrackingLimited;
    }

    @Override
    public String getClientTypeId() {
        return "android";
    }
}
