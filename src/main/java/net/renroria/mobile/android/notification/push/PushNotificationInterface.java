/*
 * Push registration contract: register by project number with a listener and cache flag, and read
 * the local id.
 */
package net.renroria.mobile.android.notification.push;

public interface PushNotificationInterface {
    void register(String projectNumber, PushNotificationRegistrationListener pushNotificationRegistrationListener, boolean useCache);

    String getLocalRegistrationId();
}
