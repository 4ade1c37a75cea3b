/*
 * Implements the screenshot interface as no-ops outside Android: nothing is captured, saving
 * yields an empty list, the file is null and the byte array is empty.
 */
package net.renroria.mobile.android.screenshot;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DesktopScreenshot implements ScreenshotInterface {

    public void takeScreenshot() {

    }

    public void disposeAsFile(String screenshotKey) {

    }

    public List<String> saveScreenShots() {
        return Collections.emptyList();
    }

    public void uploadScreenshots(String uploadUrl, String postParamName, Map<String, String> postParameters, ScreenshotListener screenshotListener) {
        // Still reports completion with an empty list so a waiting caller gets an answer; a null
        // listener is skipped.
        if (screenshotListener != null) {
            screenshotListener.onScreenshotUploaded(Collections.<String>emptyList());
        }
    }

	/**
	 * Unlike uploadScreenshots, the key-based and File-based uploads do not call the listener.
	 */
	@Override
	public void uploadScreenshotFile(String uploadUrl, String screenshotKey, String postParamName, Map<String, String> postParameters, ScreenshotListener screenshotListener) {

	}


	public void uploadScreenshotFile(String uploadUrl, File screenshot, String postParamName, Map<String, String> postParameters, ScreenshotListener screenshotListener) {

	}

    public void setExtension(String extension){

    }

    public File getScreenshotAsFile() {
        return null;
    }

    public void dispose() {

    }

	@Override
    public byte[] getScreenshotAsByteArray() {
        // Returns an empty array rather than null, so callers that check only for null go on with
        // zero bytes.
        return new byte[0];
    }
}
