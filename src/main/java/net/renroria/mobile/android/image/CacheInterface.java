package net.renroria.mobile.android.image;

/**
 * Stores image bytes by name. The memory and disk caches both implement it.
 */
public interface CacheInterface {

    /** The cached bytes of the named image, or null. */
    byte[] get(String name);

    void put(String name, byte[] data);
}
