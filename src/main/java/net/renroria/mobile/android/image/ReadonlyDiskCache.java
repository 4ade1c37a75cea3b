/*
 * Reads images from external storage at the name itself, not under imagecache/, and never writes.
 */
package net.renroria.mobile.android.image;

import net.renroria.mobile.android.buildinfo.ApplicationBuildInterface;
import net.renroria.mobile.android.file.Files;
import net.renroria.mobile.android.log.Logger;

/**
 * Reads images that are already on the external storage, each at the path of its name, and
 * stores none.
 */
public class ReadonlyDiskCache extends DiskCache {

    public ReadonlyDiskCache(ApplicationBuildInterface buildInterface, Logger log, Files files) {
        super(buildInterface, log, files);
    }

    @Override
    public byte[] get(String name) {
        return read(files.external(name));
    }

    /**
     * Does nothing, so ImageRepository's puts after a download leave the storage untouched and the
     * next lookup of the name misses here again.
     */
    @Override
    public void put(String name, byte[] data) {
    }
}
