/*
 * Builds a POST request that uploads one file. The builder takes the URL and an initial parameter
 * map, then chained calls set the file, its type and the name of the form parameter for it, and
 * build() copies all of them into the request.
 */
package net.renroria.mobile.android.net.protocol;

import java.io.File;
import java.util.Map;

public class HttpUploadFileRequest extends HttpRequest{
    private File file;
    private String fileType;
    private String fileParameterName;

    private HttpUploadFileRequest(HttpUploadRequestBuilder builder) {
        super(builder);
        file = builder.file;
        fileType = builder.fileType;
        fileParameterName = builder.fileParameterName;
    }

    public File getFile() {
        return file;
    }

    public String getFileType() {
        return fileType;
    }

    public String getFileParameterName() {
        return fileParameterName;
    }

    public static class HttpUploadRequestBuilder extends  HttpRequestBuilder{
        private File file;
        private String fileType;
        private String fileParameterName;

        /**
         * This uses the three-argument parent constructor, so the content map must not be null and
         * is stored without copying. The file, fileType and fileParameterName fields stay null
         * unless they are set.
         */
        public HttpUploadRequestBuilder(String url, Map<String, String> content) {
            super(Method.POST, url,content);
        }

        public HttpUploadRequestBuilder file(File file) {
            this.file = file;
            return this;
        }

        public HttpUploadRequestBuilder fileType(String type) {
            this.fileType = type;
            return this;
        }

        public HttpUploadRequestBuilder fileParameterName(String fileParameterName) {
            this.fileParameterName = fileParameterName;
            return this;
        }

        @Override
        public HttpUploadFileRequest build() {
            return new HttpUploadFileRequest(this);
        }
    }
}
