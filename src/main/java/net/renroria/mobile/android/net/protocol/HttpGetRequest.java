package net.renroria.mobile.android.net.protocol;

public class HttpGetRequest extends HttpRequest {
    private HttpGetRequest(HttpRequestBuilder builder) {
        super(builder);
    }


    /**
     * Each enable* override delegates to a variant (*_2, *Base) that returns HttpGetRequestBuilder, so a
     * call chain can keep the subtype.
     */
    public static class HttpGetRequestBuilder extends HttpRequestBuilder {
        @Override
        public HttpRequestBuilder enableLogging() {
            enableLogging_2();
            return this;
        }

        @Override
        public HttpRequestBuilder enablePurchaseSessionLogging() {
            enablePurchaseSessionLoggingBase();
            return this;
        }

        @Override
        public HttpRequestBuilder enableSessionLogging() {
            enableSessionLogging_2();
            return this;
        }

        public HttpGetRequestBuilder(String url) {
            super(Method.GET, url);
        }

        /**
         * This must call super.enableLogging(), not enableLogging(). The unqualified call would
         * dispatch to the override above and recurse forever.
         */
        public HttpGetRequestBuilder enableLogging_2() {
            super.enableLogging();
            return this;
        }

        public HttpGetRequestBuilder enableSessionLogging_2() {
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
