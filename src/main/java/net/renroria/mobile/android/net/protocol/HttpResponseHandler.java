package net.renroria.mobile.android.net.protocol;

/**
 * Marks the receiver a request names for its response.
 */
public interface HttpResponseHandler {
}
