package net.renroria.mobile.android.net;

import net.renroria.mobile.android.net.protocol.HttpGetRequest;
import net.renroria.mobile.android.net.protocol.HttpPostRequest;
import net.renroria.mobile.android.net.protocol.HttpRequest;
import net.renroria.mobile.android.net.protocol.HttpUploadFileRequest;
import net.renroria.mobile.android.net.result.HttpResponse;

/**
 * Interface for performing basic http requests.
 */
public interface HttpRequestInterface {

    /**
     * Sends a HTTP Post Request by using the given {@link HttpRequest}.
     *
     * @param httpRequest A {@link HttpPostRequest} which wraps url and parameters needed for communication
     */
    public void post(HttpPostRequest httpRequest, HttpRequestListener httpRequestListener);

    /**
     * Sent with a listener that does nothing, so the response and any failure are discarded.
     */
    public void post(HttpPostRequest httpRequest);

    public void get(HttpGetRequest httpRequest, HttpRequestListener httpRequestListener);

    public void send(HttpRequest httpRequest, HttpRequestListener httpRequestListener);

    /**
     * Synchronous: blocks the caller until a response arrives or an error occurs.
     */
    public HttpResponse getNow(HttpGetRequest httpRequest);

    public void upload(HttpUploadFileRequest httpUploadFileRequest, UploadFileListener uploadFileListener);

    /**
     * Returns the body bytes, or null when the download does not succeed.
     */
    public byte[] download(String fileURL);

    /** Saved headers are sent together with the requests that take mandatory headers. */
    public void addMandatoryHeader(String key, String value);

    /** The response is gained asynchronously. Implement this listener for callback handling. */
    public interface HttpRequestListener {

        public abstract void onHttpResponse(HttpRequest httpRequest, int httpStatus, String rawHttpResponse);

        public abstract void onHttpFailure(HttpRequest httpRequest, Throwable exception);
    }

    /** The response is gained asynchronously. Implement this listener for callback handling. */
    public interface UploadFileListener {

        public abstract void onUploadSuccess();

        /**
         * In HttpRequestImpl, httpStatus is -1 when no response was received at all.
         */
        public abstract void onUploadFailure(int httpStatus, String message);
    }
}
