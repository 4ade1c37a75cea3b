/*
 * Serves an image by name through a three-level lookup run as one task on the task executor:
 * memory cache, then disk cache, then a download of the path. A disk hit is copied into memory. A
 * downloaded image is stored in both caches before the listener hears of it. The name keys the
 * caches, while the path is only fetched and echoed back in the ImageEvent. Two paths requested
 * under the same name therefore share one cached image.
 */
package net.renroria.mobile.android.image;

import com.squareup.otto.Bus;

import net.renroria.mobile.android.common.util.TaskExecutorInterface;
import net.renroria.mobile.android.log.Logger;

/**
 * Loads images by name: from the memory cache, else from the disk cache, else by downloading the
 * path. A loaded image is kept in both caches. The listener is called on an executor thread.
 */
public class ImageRepository {

    public interface ImageEventListener {

        void onImageEventSuccess(ImageEvent imageEvent);

        void onImageEventFail(String reason);
    }

    private final TaskExecutorInterface taskExecutor;
    private final CacheInterface memoryCache;
    private final CacheInterface diskCache;
    private final DownloadInterface download;
    private final Bus bus;
    private final Logger log;

    public ImageRepository(TaskExecutorInterface taskExecutor, CacheInterface memoryCache, CacheInterface diskCache,
                           DownloadInterface download, Bus bus, Logger log) {
        this.taskExecutor = taskExecutor;
        this.memoryCache = memoryCache;
        this.diskCache = diskCache;
        this.download = download;
        this.bus = bus;
        this.log = log;
    }

    public void requestImage(final String path, final String name, final ImageEventListener listener) {
        taskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                byte[] data = memoryCache.get(name);
                if (data == null) {
                    data = diskCache.get(name);
                    if (data != null) {
                        // Copying a disk hit into memory means the next request for this name
                        // skips the file read.
                        memoryCache.put(name, data);
                    }
                }
                // A hit in either cache ends the request here without touching the network.
                if (data != null) {
                    listener.onImageEventSuccess(new ImageEvent(path, data));
                    return;
                }
                // The download may call back on a thread of its own, such as DownloadManager's
                // executor. In that case the listener runs there and not on the task executor.
                download.download(path, new DownloadInterface.DownloadListener() {
                    @Override
                    public void onDownloaded(byte[] data) {
                        memoryCache.put(name, data);
                        diskCache.put(name, data);
                        listener.onImageEventSuccess(new ImageEvent(path, data));
                    }

                    @Override
                    public void onDownloadFailed(String reason) {
                        // Nothing is cached on failure, so the next request for the name tries the
                        // download again.
                        log.w("Image " + name + " could not be loaded from " + path + ": " + reason);
                        listener.onImageEventFail(reason);
                    }
                });
            }
        });
    }
}
