/*
 * Listens for connectivity broadcasts, turns the active network into a ConnectivityChangeEvent and
 * posts it on an Otto bus when it differs from the last recorded event. The producer method
 * refreshes that same recentEvent field, so both paths share it. The system ConnectivityManager is
 * fetched only inside onReceive, so until the first broadcast arrives the producer returns a blank
 * event.
 */
package net.renroria.mobile.android.connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.squareup.otto.Bus;
import com.squareup.otto.Produce;

import net.renroria.mobile.android.log.Logger;

public class AndroidConnectivityManager extends BroadcastReceiver {

    private Bus bus;
    private Logger logger;
    private ConnectivityManager connectivityManager;
    private ConnectivityChangeEvent recentEvent;


    public AndroidConnectivityManager(Bus bus, Logger logger) {
        this.bus = bus;
        this.logger = logger;
    }

    /**
     * Otto calls this when a subscriber registers, so the subscriber gets current state at once;
     * the result overwrites recentEvent, and the next broadcast is compared against this snapshot.
     */
    @Produce
    public ConnectivityChangeEvent getLatestNetworkInfo() {
        if(connectivityManager == null) {
            return new ConnectivityChangeEvent();
        }

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        recentEvent = createConnectivityChangeEvent(networkInfo);
        logger.d("Producing " + recentEvent);
        return recentEvent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        ConnectivityChangeEvent connectivityChangeEvent = createConnectivityChangeEvent(networkInfo);
        // Posts nothing when the new event equals the previous one, yet recentEvent is replaced
        // either way.
        if (!connectivityChangeEvent.equals(recentEvent)) {
            bus.post(connectivityChangeEvent);
        }
        recentEvent = connectivityChangeEvent;
        logger.d("Connectivity Changed : " + connectivityChangeEvent.toString());
    }


    private ConnectivityChangeEvent createConnectivityChangeEvent(NetworkInfo networkInfo) {
        ConnectivityChangeEvent event = new ConnectivityChangeEvent();
        event.setTimestamp(System.currentTimeMillis());
        // With no active network, only the timestamp is set, and state, type, subtype and extra
        // stay unset.
        if(networkInfo != null) {
            NetworkInfo.DetailedState detailedState = networkInfo.getDetailedState();
            if (detailedState != null) {
                event.setState(detailedState.toString());
            }
            event.setType(networkInfo.getTypeName());
            event.setSubType(networkInfo.getSubtypeName());
            event.setExtra(networkInfo.getExtraInfo());
        }
        return event;
    }
}
