/*
 * Holds a single HttpResponse, fixed when the holder is built.
 */
package net.renroria.mobile.android.net.protocol;

public class HttpResponseHolder {

    private final HttpResponse response;

    public HttpResponseHolder(HttpResponse response) {
        this.response = response;
    }
}
