/*
 * Holds a target string and a Bitmap, set only in the constructor and read back through getters;
 * nothing here changes them.
 */
package net.renroria.Brilaro;

import android.graphics.Bitmap;

public class PictureModel {
    private String   target;
    private Bitmap   bitmap;

    public PictureModel(String target, Bitmap bitmap) {
        this.target = target;
        this.bitmap = bitmap;
    }

    public String getTarget() {
        return target;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
