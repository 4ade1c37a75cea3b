/*
 * Empty event type with no fields; only its class carries meaning.
 */
package net.renroria.mobile.android.facebook.events;

public class FacebookErrorEvent {
}
