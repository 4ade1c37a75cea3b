package net.renroria.mobile.android.image;

/**
 * Fetches a URL's bytes and reports them, or a failure reason, to the listener.
 */
public interface DownloadInterface {

    void download(String url, DownloadListener listener);

    interface DownloadListener {

        void onDownloaded(byte[] data);

        void onDownloadFailed(String reason);
    }
}
