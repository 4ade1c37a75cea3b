/*
 * Joins the path under the user.home system property, so a relative path lands in that folder.
 */
package net.renroria.mobile.android.file;

import java.io.File;

/**
 * Desktop files: the external root is the user's home folder.
 */
public class LwjglFiles implements Files {

    @Override
    public FileHandle external(String path) {
        return new FileHandle(new File(System.getProperty("user.home"), path));
    }
}
