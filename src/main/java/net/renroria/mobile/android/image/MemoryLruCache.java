/*
 * Keeps images in an Android LruCache whose size is the sum of their byte counts, evicting the
 * least recently used names once the total passes the limit.
 */
package net.renroria.mobile.android.image;

import android.util.LruCache;

/**
 * Keeps the most recently used images in memory, up to 4 MB.
 */
public class MemoryLruCache implements CacheInterface {

    private static final int MAX_BYTES = 4 * 1024 * 1024;

    private final LruCache<String, byte[]> cache = new LruCache<String, byte[]>(MAX_BYTES) {
        @Override
        protected int sizeOf(String name, byte[] data) {
            // Sizing by length makes MAX_BYTES a byte budget. For example, four 1 MB images fill
            // it exactly, and a fifth evicts the oldest.
            return data.length;
        }
    };

    @Override
    public byte[] get(String name) {
        return cache.get(name);
    }

    @Override
    public void put(String name, byte[] data) {
        cache.put(name, data);
    }
}
