/*
 * Fetches an image's bytes in one blocking call to the app's HTTP client, logging the URL first.
 * It serves as an ImageDownloadInterface that DownloadManager can run on its executor.
 */
package net.renroria.mobile.android.image;

import net.renroria.mobile.android.buildinfo.ApplicationBuildInterface;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.net.HttpRequestInterface;

/**
 * Downloads images through the app's HTTP client.
 */
public class AndroidImageDownload implements ImageDownloadInterface {

    private final HttpRequestInterface http;
    private final ApplicationBuildInterface buildInterface;
    private final Logger log;

    public AndroidImageDownload(HttpRequestInterface http, ApplicationBuildInterface buildInterface, Logger log) {
        this.http = http;
        this.buildInterface = buildInterface;
        this.log = log;
    }

    @Override
    public byte[] download(String url) {
        log.d("Downloading image " + url);
        // The client's result is passed on as is, so a null from it becomes a failed download in
        // DownloadManager.
        return http.download(url);
    }
}
