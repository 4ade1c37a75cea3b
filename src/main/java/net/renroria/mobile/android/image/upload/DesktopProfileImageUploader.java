/*
 * Implements the uploader with an empty method, so an upload sends nothing and calls no listener.
 */
package net.renroria.mobile.android.image.upload;

import java.io.InputStream;
import java.util.Map;

public class DesktopProfileImageUploader implements ProfileImageUploaderInterface {

    @Override
    public void uploadWithPost(String url, InputStream imageInputStream, String fileParamName, Map<String, String> bodyParams, UploadListener listener) {

    }
}
