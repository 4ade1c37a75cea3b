/*
 * A callback with one method for a successful registration and one for a failed one.
 */
package net.renroria.mobile.android.notification.push;

/**
 * Result of a push registration: the registration id, or why it failed.
 */
public interface PushNotificationRegistrationListener {
    void onSuccess(String registrationId);

    void onFailed(Throwable throwable);
}
