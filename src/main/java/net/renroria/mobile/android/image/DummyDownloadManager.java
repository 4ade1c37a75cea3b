/*
 * Fails every download at once on the caller's thread, so a repository built with it can only
 * serve images its caches already hold.
 */
package net.renroria.mobile.android.image;

/**
 * Downloads nothing: for repositories whose images are only read from their caches.
 */
public class DummyDownloadManager implements DownloadInterface {

    @Override
    public void download(String url, DownloadListener listener) {
        listener.onDownloadFailed("Not cached: " + url);
    }
}
