/*
 * Registers the device with Amazon Device Messaging and reports a registration id or a failure to
 * a listener. The constructor checks whether the ADM class is on the classpath. register then
 * either returns a stored id at once or starts asynchronous registration with a ten-second
 * timeout. The result arrives through onReceive, as a broadcast with success, registrationId and
 * error extras, or through the timer. onSuccess and onFailed are synchronized and clear the
 * listener, so the first outcome is delivered and later ones only log.
 */
package net.renroria.mobile.android.notification.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.amazon.device.messaging.ADM;

import java.util.Timer;
import java.util.TimerTask;

import net.renroria.mobile.android.log.Logger;

public class AmazonPushNotification extends BroadcastReceiver implements PushNotificationInterface {

    /**
     * Ten seconds, expressed in milliseconds as Timer.schedule expects.
     */
    private static final int TIMEOUT_DELAY = 10 * 1000;

    private Logger log;
    private PushNotificationRegistrationListener listener;
    /**
     * True only when the ADM class loads. When false, register fails at once and
     * getLocalRegistrationId returns an empty string.
     */
    private boolean admAvailable = false;
    private Timer registerTimeoutTimer;

    private ADM adm;

    public AmazonPushNotification(Logger logger) {
        this.log = logger;

        try {
            // Loading the class by name lets construction succeed where the ADM library is absent.
            Class.forName("com.amazon.device.messaging.ADM");
            admAvailable = true;
        } catch (ClassNotFoundException e) {
            log.w("Adm not available.");
        }
    }

    @Override
    public void register(String senderId, PushNotificationRegistrationListener listener, boolean useCache) {
        // A second register replaces any pending listener, so only the newest listener hears the
        // outcome.
        if (this.listener != null)
            log.w("Duplicate register call detected, check your implementation!");

        this.listener = listener;

        if (!admAvailable) {
            listener.onFailed(new RuntimeException("Adm not available"));
        } else {
            if (adm.isSupported()) {
                log.d("ADM(Amazon Device Messaging) is supported");

                String rid = adm.getRegistrationId();
                if (rid == null) {
                    // No registration ID exists yet, initiates the asynchronous
                    // registration process.
                    adm.startRegister();
                    // The timer starts after startRegister. If onReceive comes first, the timer
                    // still fires ten seconds later, but onFailed finds a null listener and only
                    // logs.
                    prepareTimeoutTimer();
                    log.d("ADM registration started!");
                } else {
                    log.d("ADM registration ID exist, returning : " + rid);
                    // A registration ID already exists, report it right away.
                    onSuccess(rid);
                }
            } else {
                String message = "ADM(Amazon Device Messaging) is not supported";
                onFailed(message);
            }
        }
    }

    private void prepareTimeoutTimer() {
        // Cancels any earlier timer so that this method keeps one timeout pending.
        resetTimeoutTimer();

        // Timer runs its task on its own thread, so onFailed may race with onReceive. Both outcome
        // methods lock this instance.
        registerTimeoutTimer = new Timer("RegistrationTimeoutTimer");
        registerTimeoutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                onFailed("ADM registration timed out!!!");
            }
        }, TIMEOUT_DELAY);
    }

    private void resetTimeoutTimer() {
        if (registerTimeoutTimer != null)
            registerTimeoutTimer.cancel();
    }

    @Override
    public String getLocalRegistrationId() {
        if (!admAvailable) {
            return "";
        }

        return adm.getRegistrationId();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        log.d("ADM registration completed!");
        // Stops a pending timeout so it does not report after this result.
        resetTimeoutTimer();

        Bundle extras = intent.getExtras();
        // A missing success extra reads as false and takes the failure branch; the error extra
        // there may be null.
        if (extras.getBoolean("success")) {
            String rid = extras.getString("registrationId");
            log.d("ADM registration success : " + rid);

            onSuccess(rid);
        } else {
            onFailed(extras.getString("error"));
        }
    }

    private synchronized void onSuccess(String rid) {
        if (listener != null) {
            listener.onSuccess(rid);
            // Clearing the listener after the call makes each register deliver at most one
            // outcome.
            listener = null;
        }
    }

    private synchronized void onFailed(String message) {
        log.d(message);
        if (listener != null) {
            listener.onFailed(new RuntimeException(message));
            listener = null;
        }
    }

}
