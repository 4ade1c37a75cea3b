package net.renroria.mobile.android.facebook.events;

/**
 * An empty class whose type alone serves as the event.
 */
public class FacebookAuthenticationError {
}
