/*
 * Defines a blocking fetch of an image's bytes, run inside DownloadManager's tasks.
 */
package net.renroria.mobile.android.image;

public interface ImageDownloadInterface {

    /** The image's bytes, or null when it could not be downloaded. Blocks. */
    byte[] download(String url);
}
