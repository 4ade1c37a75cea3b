/*
 * Holds the settings of one HTTP call: method, URL, parameter and header maps, logging flags,
 * whether parameters and headers are mandatory, a response handler, a request code and an opaque
 * payload. Requests are made through a subclass of the nested abstract builder, whose build()
 * passes the builder to the protected constructor, which copies each field across. The maps start
 * as immutable empty maps and become a HashMap on the first addition, so a map is allocated only
 * when something is put into it.
 */
package net.renroria.mobile.android.net.protocol;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class HttpRequest {
    public enum Method {
        GET, POST
    }

    protected int requestCode;
    protected Method method;
    protected Map<String, String> content;
    protected Map<String, String> headers;
    protected boolean isLoggingEnabled;
    protected boolean isSessionLoggingEnabled;
    protected boolean isPurchaseSessionLoggingEnabled;
    protected HttpResponseHandler responseHandler;
    protected String url;
    /**
     * The constructor overwrites this with the builder's value, which also starts true;
     * ignoreMandatoryParameters() is the only shown way to make it false.
     */
    protected boolean parametersMandatory = true; // default value for mandatory parameters
    protected boolean headersMandatory = true; // default value for mandatory headers
    private Object payload;

    public Method getMethod() {
        return method;
    }

    public boolean isLoggingEnabled() {
        return isLoggingEnabled;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getContent() {
        return content;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public boolean isSessionLoggingEnabled() {
        return isSessionLoggingEnabled;
    }

    public boolean isPurchaseSessionLoggingEnabled() {
        return isPurchaseSessionLoggingEnabled;
    }

    public HttpResponseHandler getResponseHandler() {
        return responseHandler;
    }

    /**
     * The maps are taken by reference, not copied. Once a builder's map is a HashMap, later
     * addParameter or addHeader calls on that builder also change this request's map.
     */
    protected HttpRequest(HttpRequestBuilder builder) {
        this.requestCode = builder.requestCode;
        this.content = builder.content;
        this.headers = builder.headers;
        this.isLoggingEnabled = builder.isLoggingEnabled;
        this.isSessionLoggingEnabled = builder.isSessionLoggingEnabled;
        this.isPurchaseSessionLoggingEnabled = builder.isPurchaseSessionLoggingEnabled;
        this.method = builder.method;
        this.responseHandler = builder.responseHandler;
        this.url = builder.url;
        this.payload = builder.payload;
        this.parametersMandatory = builder.parametersMandatory;
        this.headersMandatory = builder.headersMandatory;
    }

    /**
     * An empty map is replaced before writing because the default Collections.emptyMap() rejects
     * put with UnsupportedOperationException. A non-empty map, including one shared with the
     * builder, is written in place.
     */
    public void addParameter(String key, String value) {
        if (content.isEmpty()) {
            content = new HashMap<String, String>();
        }

        content.put(key, value);
    }

    public Object getPayload() {
        return payload;
    }

    public boolean isParametersMandatory() {
        return parametersMandatory;
    }

    public boolean isHeadersMandatory() {
        return headersMandatory;
    }

    public static abstract class HttpRequestBuilder {
        private final Method method; // Mandatory parameter
        private final String url; // Mandatory parameter
        private Map<String, String> content;
        private Map<String, String> headers;
        private boolean isLoggingEnabled;
        private int requestCode;
        private boolean isSessionLoggingEnabled;
        private boolean isPurchaseSessionLoggingEnabled;
        private boolean parametersMandatory;
        private boolean headersMandatory;
        private boolean fireAndForget;
        private HttpResponseHandler responseHandler;
        private Object payload;

        public HttpRequestBuilder(Method method, String url) {
            content = Collections.emptyMap();
            headers = Collections.emptyMap();
            isLoggingEnabled = false;
            isSessionLoggingEnabled = false;
            isPurchaseSessionLoggingEnabled = false;
            parametersMandatory = true;
            headersMandatory = true;

            this.method = method;
            this.url = url;
        }

        /**
         * The given content map is stored without copying, and it must not be null, because
         * addParameter calls isEmpty on it first.
         */
        public HttpRequestBuilder(Method method, String url, Map<String, String> content) {
            this.content = Collections.emptyMap();
            headers = Collections.emptyMap();
            isLoggingEnabled = false;
            isSessionLoggingEnabled = false;
            isPurchaseSessionLoggingEnabled = false;
            parametersMandatory = true;
            headersMandatory = true;

            this.method = method;
            this.url = url;
            this.content = content;
        }

        public HttpRequestBuilder enableLogging() {
            isLoggingEnabled = true;
            return this;
        }

        public HttpRequestBuilder enableSessionLogging() {
            isSessionLoggingEnabled = true;
            return this;
        }

        public HttpRequestBuilder enablePurchaseSessionLogging() {
            isPurchaseSessionLoggingEnabled = true;
            return this;
        }

        /**
         * For example, the first addParameter("a", "1") swaps the empty map for a new HashMap
         * holding a=1, and a second call with key a overwrites that value.
         */
        public HttpRequestBuilder addParameter(String key, String value) {
            if (content.isEmpty()) {
                content = new HashMap<String, String>();
            }

            content.put(key, value);
            return this;
        }

        /**
         * Headers follow the same lazy replacement, so duplicate keys keep only the last value.
         */
        public HttpRequestBuilder addHeader(String key, String value) {
            if (headers.isEmpty()) {
                headers = new HashMap<String, String>();
            }

            headers.put(key, value);
            return this;
        }

        public HttpRequestBuilder ignoreMandatoryParameters()
        {
            parametersMandatory = false;
            return this;
        }

        public HttpRequestBuilder ignoreMandatoryHeaders()
        {
            headersMandatory = false;
            return this;
        }

        /**
         * Each subclass returns its own request type here by passing itself to that type's
         * constructor, which reads the fields above.
         */
        public abstract HttpRequest build();
    }
}
