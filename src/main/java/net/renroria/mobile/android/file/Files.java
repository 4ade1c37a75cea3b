package net.renroria.mobile.android.file;

/**
 * Picks the root for external paths; AndroidFiles and LwjglFiles differ only in that root.
 */
public interface Files {

    /** A file or folder under the external storage root. */
    FileHandle external(String path);
}
