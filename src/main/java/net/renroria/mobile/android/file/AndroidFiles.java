/*
 * Anchors every external path at the Android external storage directory, one new FileHandle per
 * call.
 */
package net.renroria.mobile.android.file;

import android.os.Environment;

import java.io.File;

public class AndroidFiles implements Files {

    @Override
    public FileHandle external(String path) {
        return new FileHandle(new File(Environment.getExternalStorageDirectory(), path));
    }
}
