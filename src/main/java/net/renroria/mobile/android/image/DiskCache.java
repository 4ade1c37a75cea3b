/*
 * Caches image bytes as files under imagecache/ on external storage, one file per name, through
 * the app's Files handles. Read and write errors are logged, not thrown. A failed put therefore
 * leaves the image uncached, and a failed read counts as a miss. ReadonlyDiskCache reuses read
 * with its own paths.
 */
package net.renroria.mobile.android.image;

import net.renroria.mobile.android.buildinfo.ApplicationBuildInterface;
import net.renroria.mobile.android.file.FileHandle;
import net.renroria.mobile.android.file.Files;
import net.renroria.mobile.android.log.Logger;

/**
 * Keeps images as files, one per name, in the external folder imagecache.
 */
public class DiskCache implements CacheInterface {

    private static final String FOLDER = "imagecache/";

    protected final ApplicationBuildInterface buildInterface;
    protected final Logger log;
    protected final Files files;

    public DiskCache(ApplicationBuildInterface buildInterface, Logger log, Files files) {
        this.buildInterface = buildInterface;
        this.log = log;
        this.files = files;
    }

    @Override
    public byte[] get(String name) {
        return read(files.external(FOLDER + name));
    }

    @Override
    public void put(String name, byte[] data) {
        try {
            files.external(FOLDER + name).writeBytes(data, false);
        } catch (RuntimeException e) {
            // The error is swallowed, so ImageRepository still reports the downloaded image as a
            // success.
            log.e("Image " + name + " could not be cached", e);
        }
    }

    protected byte[] read(FileHandle file) {
        // A missing file is a plain miss and is not logged.
        if (!file.exists()) {
            return null;
        }
        try {
            return file.readBytes();
        } catch (RuntimeException e) {
            log.e("Image " + file + " could not be read", e);
            return null;
        }
    }
}
