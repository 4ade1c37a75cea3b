/*
 * Holds one request of any type, set once and read back through getRequest.
 */
package net.renroria.mobile.android.net.protocol;

public class RequestHolder {

    private final Object request;

    public RequestHolder(Object request) {
        this.request = request;
    }

    public Object getRequest() {
        return request;
    }
}
