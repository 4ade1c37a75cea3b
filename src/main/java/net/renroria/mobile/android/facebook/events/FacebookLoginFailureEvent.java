/*
 * Event type for a failed login, built from a login error string.
 */
package net.renroria.mobile.android.facebook.events;

public class FacebookLoginFailureEvent {

    public FacebookLoginFailureEvent(String sessionLoginError) {
    }
}
