/*
 * Builds GET requests through a nested builder whose constructor fixes the method to GET, so the
 * caller picks only the URL and the optional logging flags before build() hands the builder to the
 * shared request constructor.
 */
package net.renroria.mobile.android.net.protocol;

public class HttpGetRequest extends HttpRequest {
    private HttpGetRequest(HttpRequestBuilder builder) {
        super(builder);
    }


    /**
     * The three overridden enable methods call the matching *Base methods, and those call the
     * parent versions through super, so there is no recursion. The *Base methods return this typed
     * as HttpGetRequestBuilder, which keeps chained calls on the subtype.
     */
    public static class HttpGetRequestBuilder extends HttpRequestBuilder {
        @Override
        public HttpRequestBuilder enableLogging() {
            enableLoggingBase();
            return this;
        }

        @Override
        public HttpRequestBuilder enablePurchaseSessionLogging() {
            enablePurchaseSessionLoggingBase();
            return this;
        }

        @Override
        public HttpRequestBuilder enableSessionLogging() {
            enableSessionLoggingBase();
            return this;
        }

        public HttpGetRequestBuilder(String url) {
            super(Method.GET, url);
        }

        public HttpGetRequestBuilder enableLoggingBase() {
            super.enableLogging();
            return this;
        }

        public HttpGetRequestBuilder enableSessionLoggingBase() {
            super.enableSessionLogging();
            return this;
        }

        public HttpGetRequestBuilder enablePurchaseSessionLoggingBase() {
            super.enablePurchaseSessionLogging();
            return this;
        }

        @Override
        public HttpGetRequest build() {
            return new HttpGetRequest(this);
        }
    }
}
