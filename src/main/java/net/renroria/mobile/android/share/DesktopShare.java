/*
 * Implements sharing as no-ops outside Android, except checkSystemForSharing, which at once
 * reports sharing as available whatever the filter.
 */
package net.renroria.mobile.android.share;

public class DesktopShare implements ShareInterface {

    @Override
    public void uploadScreenshot(String uploadUrl, UploadScreenshotCallback callback) {

	}

	@Override
    public void shareScreen(String packageName, String header, String title) {

    }

	@Override
    public void takeScreenshot(ScreenshotCallback callback) {

    }

	@Override
    public void checkSystemForSharing(IntentQueryCallback callback, String... packageFilter) {
        // Answers synchronously on the caller's thread, with no storage or app check.
        callback.queryComplete(true);
	}

	@Override
	public void openChooserDialog(final String dialogTitle, final ChooserDialog.DialogCallback callback, final String... packageFilter) {

	}
}
