/*
 * Simulates push registration: the two fields, changed through the setters, decide what register
 * reports. getLocalRegistrationId returns the same id field whether or not register has been
 * called.
 */
package net.renroria.mobile.android.notification.push;

/**
 * Test implementation whose register() answers synchronously, before it returns, with either the
 * configured registration id or a failure. senderId and useCache are ignored.
 */
public class DummyPushNotification implements PushNotificationInterface {

    private String registrationId = "test-push-notification-registration-id";
    private boolean success = true;

    @Override
    public void register(String senderId, PushNotificationRegistrationListener pushNotificationRegistrationListener, boolean useCache) {
        // A null listener is replaced by one with empty callbacks, so the outcome below is still
        // computed but dropped instead of causing a NullPointerException.
        if (pushNotificationRegistrationListener == null) {
            pushNotificationRegistrationListener = new PushNotificationRegistrationListener() {
                @Override
                public void onSuccess(String registrationId) {

                }

                @Override
                public void onFailed(Throwable throwable) {

                }
            };
        }

        // success is read at call time, so setSuccess(false) must be called before register to
        // reach the failure path.
        if (success) {
            pushNotificationRegistrationListener.onSuccess(registrationId);
        } else {
            pushNotificationRegistrationListener.onFailed(new RuntimeException("Test gcm registration failed."));
        }
    }

    @Override
    public String getLocalRegistrationId() {
        return registrationId;
    }

    /**
     * Changes both what later register calls report and what getLocalRegistrationId returns; null
     * is stored as given.
     */
    public void setRegistrationId(String registrationId) {
        this.registrationId = registrationId;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
