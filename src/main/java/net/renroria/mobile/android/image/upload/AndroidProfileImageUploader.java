/*
 * Uploads an image by reading the whole stream into memory, Base64-encoding it and sending it as
 * one parameter of an HTTP POST, together with any extra body parameters. The request goes through
 * the injected HttpRequestInterface. Its listener maps the outcome onto the caller's
 * UploadListener: status 200 becomes onSuccess, and any other status or a transport failure
 * becomes onFailure with a message. Errors while reading the stream or building the request are
 * reported through onFailure as well.
 */
package net.renroria.mobile.android.image.upload;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import net.renroria.mobile.android.billing.Base64;
import net.renroria.mobile.android.net.HttpRequestInterface;
import net.renroria.mobile.android.net.protocol.HttpPostRequest;
import net.renroria.mobile.android.net.protocol.HttpRequest;

public class AndroidProfileImageUploader implements ProfileImageUploaderInterface {

    private final HttpRequestInterface httpInterface;

    public AndroidProfileImageUploader(HttpRequestInterface httpInterface) {
        this.httpInterface = httpInterface;
    }

    @Override
    public void uploadWithPost(String url, InputStream imageInputStream, String fileParamName, Map<String, String> bodyParams, final UploadListener listener) {

        // A null stream or url is reported through the listener, and no request is built or sent.
        if (imageInputStream == null || url == null) {
            listener.onFailure("Image file or url is null");
            return;
        }

        try {

            // The stream is read to its end; available() and one read may give only a part.
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            // Each read returns how many bytes it filled, or -1 at the end of the stream, so only
            // the filled part of the 8192-byte chunk is copied each time.
            byte[] chunk = new byte[8192];
            for (int count; (count = imageInputStream.read(chunk)) != -1; ) {
                buffer.write(chunk, 0, count);
            }
            byte[] byteFile = buffer.toByteArray();

            String encodedByteString = Base64.encode(byteFile);

            Map<String, String> params = new HashMap<String, String>();
            params.put(fileParamName, encodedByteString);
            // putAll runs after the image entry, so a body parameter with the same key as
            // fileParamName replaces the encoded image.
            if (bodyParams != null) {
                params.putAll(bodyParams);
            }

            HttpPostRequest.HttpPostRequestBuilder builder = new HttpPostRequest.HttpPostRequestBuilder(url, params);
            HttpPostRequest request = builder.build();

            httpInterface.post(request, new HttpRequestInterface.HttpRequestListener() {
                @Override
                public void onHttpResponse(HttpRequest httpRequest, int httpStatus, String rawHttpResponse) {
                    // Only exactly 200 counts as success; for example 201 reaches onFailure as
                    // "Unexpected status code: 201".
                    if (httpStatus == 200) {
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    } else {
                        listener.onFailure("Unexpected status code: " + httpStatus);
                    }
                }

                @Override
                public void onHttpFailure(HttpRequest httpRequest, Throwable throwable) {
                    if (listener != null) {
                        listener.onFailure(throwable.getLocalizedMessage());
                    }
                }
            });

        } catch (Exception ex) {
            // An exception from reading, encoding, or building or posting the request is passed on
            // as its localized message.
            listener.onFailure(ex.getLocalizedMessage());
        }
    }
}
