/*
 * A Response subclass that stores a payload; its other three setters have empty bodies and keep
 * nothing unless a subclass overrides them.
 */
package net.renroria.mobile.android.net.protocol;

public abstract class HttpResponse extends Response {
    protected Object payload;

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    public void setResponseHandler(HttpResponseHandler responseHandler) {
    }

    public void setStatusCode(int code)
    {

    }

    public void setRequestCode(int requestCode)
    {

    }
}
