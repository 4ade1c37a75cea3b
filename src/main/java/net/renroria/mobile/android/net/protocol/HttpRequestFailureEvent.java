/*
 * Pairs a failed HTTP request with the Throwable it failed with, both fixed at construction.
 */
package net.renroria.mobile.android.net.protocol;

public class HttpRequestFailureEvent {

    private final HttpRequest request;
    private final Throwable exception;

    public HttpRequestFailureEvent(HttpRequest request, Throwable exception) {
        this.request = request;
        this.exception = exception;
    }

    public HttpRequest getRequest() {
        return request;
    }
}
