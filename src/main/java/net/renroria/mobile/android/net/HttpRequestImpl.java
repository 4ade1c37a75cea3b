/*
 * Sends HTTP requests through one OkHttpClient configured with timeouts, the caller's executor and
 * HTTP/1.1 only. GET, POST and upload requests each build an OkHttp request, add the helper's
 * mandatory parameters and headers, then add the request's own headers, and are queued so results
 * reach the listener on dispatcher threads. getNow and download instead block the caller. For
 * queued GET and POST calls, the response is read as a string, written to the debug and session
 * logs as the request allows, then handed to the listener.
 */
package net.renroria.mobile.android.net;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Dispatcher;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.renroria.mobile.android.common.util.TaskExecutorInterface;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.log.session.SessionLogger;
import net.renroria.mobile.android.net.protocol.HttpGetRequest;
import net.renroria.mobile.android.net.protocol.HttpPostRequest;
import net.renroria.mobile.android.net.protocol.HttpRequest;
import net.renroria.mobile.android.net.protocol.HttpUploadFileRequest;
import net.renroria.mobile.android.net.result.HttpResponse;
import net.renroria.mobile.android.util.http.HttpParametersUtils;

public class HttpRequestImpl implements HttpRequestInterface {

    /**
     * Listener used by post(request) without a listener; both callbacks do nothing, so the outcome
     * is dropped.
     */
    private static final HttpRequestListener DUMMY_HTTP_LISTENER = new HttpRequestListener() {

        @Override
        public void onHttpResponse(HttpRequest httpRequest, int httpStatus, String rawHttpResponse) {
        }

        @Override
        public void onHttpFailure(HttpRequest httpRequest, Throwable exception) {
        }

    };

    private OkHttpClient httpClient;

    private HttpRequestHelper httpRequestHelper;

    private SessionLogger sessionLogger;

    private Logger logger;

    /**
     * Constructor that sets default values for connect timeout and read timeout.
     */
    public HttpRequestImpl(SessionLogger sessionLogger,
                           Logger logger,
                           HttpRequestHelper httpRequestHelper,
                           TaskExecutorInterface taskExecutor) {
        // Both timeouts default to 10000 ms, which is ten seconds each.
        this(sessionLogger, logger, httpRequestHelper, taskExecutor, 10000, 10000);
    }

    public HttpRequestImpl(SessionLogger sessionLogger,
                           Logger logger,
                           HttpRequestHelper httpRequestHelper,
                           TaskExecutorInterface taskExecutor,
                           long connectTimeoutMillis,
                           long readTimeoutMillis) {
        this.sessionLogger = sessionLogger;
        this.logger = logger;
        this.httpRequestHelper = httpRequestHelper;
        initializeOkHttpClient(taskExecutor, connectTimeoutMillis, readTimeoutMillis);
    }

    private void initializeOkHttpClient(TaskExecutorInterface taskExecutor, long connectTimeoutMillis, long readTimeoutMillis) {
        httpClient = new OkHttpClient();
        httpClient.setConnectTimeout(connectTimeoutMillis, TimeUnit.MILLISECONDS);
        httpClient.setReadTimeout(readTimeoutMillis, TimeUnit.MILLISECONDS);
        // Queued calls run on the executor service the task executor hands out, so its threads
        // carry every asynchronous callback.
        httpClient.setDispatcher(new Dispatcher(taskExecutor.getExecutorService()));
        // Limiting the list to HTTP/1.1 keeps the client from negotiating other protocols such as
        // HTTP/2.
        httpClient.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
    }
    
    /**
     * Builds a form-encoded body from the parameter map, with one field per entry in the map's
     * iteration order.
     */
    private static final RequestBody createEncodedBody(Map<String, String> params) {
        
    	// An empty body when there are no parameters, as a POST must have one.
    	if(params.isEmpty())
            return RequestBody.create(null, new byte[0]);
        
        final FormEncodingBuilder formEncodingBuilder = new FormEncodingBuilder();
        for (String key : params.keySet()) {
            final String value = params.get(key);
            formEncodingBuilder.add(key, value);
        }
        return formEncodingBuilder.build();
    }
    
    /**
     * addHeader appends rather than replaces, so a name already added as a mandatory header gets a
     * second value.
     */
    private static final void addHeaderParameters(HttpRequest httpRequest, Request.Builder requestBuilder) {
        for (String header : httpRequest.getHeaders().keySet())
            requestBuilder.addHeader(header, httpRequest.getHeaders().get(header));
    }


     @Override
    public void post(HttpPostRequest httpRequest, HttpRequestListener httpRequestListener) {
        // createPostBody first adds the mandatory parameters to the request, and only then builds
        // the body.
        RequestBody formBody = createPostBody(httpRequest);
        
    	final Request.Builder httpRequestBuilder = new Request.Builder().url(httpRequest.getUrl()).post(formBody);
        // Mandatory headers go on before the request's own headers, so they come first in the
        // header list.
        httpRequestHelper.addMandatoryClientHeaders(httpRequest, httpRequestBuilder);
        addHeaderParameters(httpRequest, httpRequestBuilder);
        sendHttpRequest(httpRequest, httpRequestListener, httpRequestBuilder.build());
    }

    private RequestBody createPostBody(HttpPostRequest httpRequest) {
        httpRequestHelper.addMandatoryClientParameters(httpRequest);

        // JSON requests send getContentData as the raw body with an application/json type; all
        // others are form-encoded from getContent.
        return httpRequest.isJsonMedia() ? RequestBody.create(MediaType.parse("application/json"), httpRequest.getContentData())
                                         : createEncodedBody(httpRequest.getContent());
    }

    @Override
    public void post(HttpPostRequest httpRequest) {
        post(httpRequest, DUMMY_HTTP_LISTENER);
    }

    @Override
    public void get(HttpGetRequest httpRequest, HttpRequestListener httpRequestListener) {
        final Request.Builder httpRequestBuilder = prepareGetRequest(httpRequest);
        sendHttpRequest(httpRequest, httpRequestListener, httpRequestBuilder.build());
    }

    private Request.Builder prepareGetRequest(HttpGetRequest httpRequest) {
        String url = HttpParametersUtils.bindUrlWithParameters(httpRequest.getUrl(), httpRequest.getContent());
        // The helper's map-based method checks isParametersMandatory itself, but its URL form does
        // not, so the check is made here.
        if (httpRequest.isParametersMandatory())
            url = httpRequestHelper.addMandatoryClientParameters(url);

        final Request.Builder httpRequestBuilder = new Request.Builder().url(url);

        httpRequestHelper.addMandatoryClientHeaders(httpRequest, httpRequestBuilder);
        addHeaderParameters(httpRequest, httpRequestBuilder);
        return httpRequestBuilder;
    }

    @Override
    public void send(HttpRequest httpRequest, HttpRequestListener httpRequestListener) {
    	// Any method other than GET is treated as a POST, so such a request must really be an
    	// HttpPostRequest or the cast throws ClassCastException.
    	if (httpRequest.getMethod() == HttpRequest.Method.GET)
    		get((HttpGetRequest) httpRequest, httpRequestListener);
    	else
    		post((HttpPostRequest) httpRequest, httpRequestListener); 
    }

    @Override
    public HttpResponse getNow(HttpGetRequest getRequest) {
        final Request.Builder httpRequestBuilder = prepareGetRequest(getRequest);
        Request okRequest = httpRequestBuilder.build();

        try {
            // execute blocks the calling thread until the response arrives or a timeout passes.
            Response response = httpClient.newCall(okRequest).execute();
            // Any status counts as success here, 4xx and 5xx included. Only exceptions, such as a
            // timeout or an unreadable body, produce a failure result.
            return HttpResponse.success(response.code(), response.body().string());
        } catch (Exception e) {
            return HttpResponse.fail(e);
        }
    }

    public void upload(final HttpUploadFileRequest uploadRequest, final UploadFileListener uploadFileListener) {
        Request okRequest = prepareUploadRequest(uploadRequest);

        httpClient.newCall(okRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // Transport failures report status -1 along with the exception's message, which
                // may be null.
                uploadFileListener.onUploadFailure(-1, e.getMessage());
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // Only 2xx statuses count as success. The body is read just for logging, and for
                // other statuses it is closed so the connection is released.
                if (response.isSuccessful()) {
                    logRequest(response.body().string(), uploadRequest);
                    uploadFileListener.onUploadSuccess();
                } else {
                    response.body().close();
                    uploadFileListener.onUploadFailure(response.code(), response.message());
                }
            }
        });
    }

    private Request prepareUploadRequest(HttpUploadFileRequest request) {

        // The form fields, mandatory ones included, follow the file part, one part each.
        httpRequestHelper.addMandatoryClientParameters(request);
        MediaType mediaType = MediaType.parse(request.getFileType());

        MultipartBuilder multipartBuilder = new MultipartBuilder();
        multipartBuilder.type(MultipartBuilder.FORM);

        // The file part is named by getFileParameterName and carries the file's own name as its
        // filename.
        multipartBuilder.addFormDataPart(request.getFileParameterName(), request.getFile().getName(),
                RequestBody.create(mediaType, request.getFile()));
        for (String key : request.getContent().keySet()) {
            multipartBuilder.addFormDataPart(key, request.getContent().get(key));
        }

        RequestBody requestBody = multipartBuilder.build();

        final Request.Builder requestBuilder = new Request.Builder().url(request.getUrl()).post(requestBody);
        httpRequestHelper.addMandatoryClientHeaders(request, requestBuilder);
        addHeaderParameters(request, requestBuilder);

        return requestBuilder.build();
    }

    @Override
    public void addMandatoryHeader(String key, String value) {
        httpRequestHelper.saveMandatoryClientHeader(key, value);
    }

    /**
     * Blocks the caller and returns the whole body as bytes for a 2xx response. Any other status,
     * or an IOException, gives null, so callers must check for null.
     */
    public byte[] download(String url) {
        Request okRequest = new Request.Builder().url(url).build();

        Response response = null;
        try {
            response = httpClient.newCall(okRequest).execute();
            if (response.isSuccessful()) {
                return response.body().bytes();
            }
            // A non-2xx body is closed unread so the connection can be reused.
            response.body().close();
        } catch (IOException e) {
            // could not download.
        }
        return null;
    }

    /**
     * Every queued GET and POST goes through here. The body is read once into a string because an
     * OkHttp body can be consumed only once, and that one string is both logged and passed on.
     */
    private void sendHttpRequest(final HttpRequest httpRequest, final HttpRequestListener listener, Request okRequest) {
        httpClient.newCall(okRequest).enqueue(new Callback() {

            @Override
            public void onFailure(Request request, IOException e) {
                // Only transport errors land here; HTTP error statuses go to onHttpResponse with
                // their code.
                listener.onHttpFailure(httpRequest, e);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                String body = response.body().string();
                logRequest(body, httpRequest);
                listener.onHttpResponse(httpRequest, response.code(), body);
            }
        });
    }

    /**
     * Each logging flag is checked on its own, so one body can be written to the debug log, the
     * session log and the purchase log together.
     */
    private void logRequest(String body, HttpRequest httpRequest) throws IOException {
        if (httpRequest.isLoggingEnabled())
            logger.d("HTTP RESP: " + body);
        if (httpRequest.isSessionLoggingEnabled())
            sessionLogger.append("HTTP RESP: " + body);
        if (httpRequest.isPurchaseSessionLoggingEnabled())
            sessionLogger.appendPurchaseLog("HTTP RESP: " + body);
    }
}
