/*
 * Wraps one HTTP request, fixed at construction, so it can be passed around as a single object.
 */
package net.renroria.mobile.android.net.protocol;

public class HttpRequestHolder {

    private final HttpRequest request;

    public HttpRequestHolder(HttpRequest request) {
        this.request = request;
    }

    public HttpRequest getRequest() {
        return request;
    }
}
