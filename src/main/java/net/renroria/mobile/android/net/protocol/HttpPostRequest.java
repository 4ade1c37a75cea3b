/*
 * Builds POST requests that carry a media type and a raw content string on top of the shared
 * request fields. The builder collects both, and build() copies them into the request through the
 * private constructor.
 */
package net.renroria.mobile.android.net.protocol;

public class HttpPostRequest extends HttpRequest {
    private String mediaType;
    private String contentData;

    private HttpPostRequest(HttpPostRequestBuilder builder) {
        super(builder);
        mediaType = builder.mediaType;
        contentData = builder.contentData;
    }

    /**
     * This is an exact string match, so a media type of "application/json; charset=utf-8" gives
     * false, and a null set through mediaType(null) throws NullPointerException here.
     */
    public boolean isJsonMedia() {
        return mediaType.equals("application/json");
    }

    public String getContentData() {
        return contentData;
    }

    public static class HttpPostRequestBuilder extends HttpRequestBuilder {
        /**
         * Form encoding is the default, so a builder that never calls mediaType yields
         * isJsonMedia() false, while contentData stays null until content() is called.
         */
        private String mediaType = "application/x-www-form-urlencoded";
        private String contentData;

        @Override
        public HttpRequestBuilder addParameter(String key, String value) {
            addParameter_2(key, value);
            return this;
        }

        public HttpPostRequestBuilder(String url) {
            super(Method.POST, url);
        }

        public HttpPostRequestBuilder content(String data) {
            this.contentData = data;
            return this;
        }

        public HttpPostRequestBuilder mediaType(String mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        public HttpPostRequestBuilder addParameter_2(String key, String value) {
            super.addParameter(key, value);
            return this;
        }

        public HttpPostRequestBuilder addHeaderBase(String key, String value) {
            super.addHeader(key, value);
            return this;
        }

        @Override
        public HttpPostRequest build() {
            return new HttpPostRequest(this);
        }
    }
}
