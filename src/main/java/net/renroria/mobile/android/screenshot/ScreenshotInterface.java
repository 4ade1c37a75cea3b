/*
 * Defines a screenshot service that returns the current screen as bytes, uploads a named file, and
 * reports the uploaded file names through a listener.
 */
package net.renroria.mobile.android.screenshot;

import java.util.List;
import java.util.Map;

public interface ScreenshotInterface {
    byte[] getScreenshotAsByteArray();

    void uploadScreenshotFile(String urlString, String fileName, String fileParamName, Map<String, String> params, ScreenshotListener listener);

    interface ScreenshotListener {
        void onScreenshotUploaded(List<String> fileNameList);
    }
}
