/*
 * Runs each blocking image download as its own task on the executor and turns its result into one
 * listener call.
 */
package net.renroria.mobile.android.image;

import java.util.concurrent.ExecutorService;

/**
 * Downloads on the given executor.
 */
public class DownloadManager implements DownloadInterface {

    private final ExecutorService executorService;
    private final ImageDownloadInterface imageDownload;

    public DownloadManager(ExecutorService executorService, ImageDownloadInterface imageDownload) {
        this.executorService = executorService;
        this.imageDownload = imageDownload;
    }

    @Override
    public void download(final String url, final DownloadListener listener) {
        // The listener is called on the executor's thread, not the caller's, so a listener that
        // touches the UI must move that work itself.
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                byte[] data = imageDownload.download(url);
                // A null result is the only failure signal. An exception from the download escapes
                // into the executor, and then no listener method runs.
                if (data == null) {
                    listener.onDownloadFailed("Download failed: " + url);
                } else {
                    listener.onDownloaded(data);
                }
            }
        });
    }
}
