/*
 * Encodes a Bitmap into a JPEG byte array held in memory, at a quality the caller chooses.
 */
package net.renroria.mobile.android.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Utility class to handle native image operations.
 */
public class ImageUtils {

    public static byte[] compressAsByteArray(Bitmap src, int compressRatio) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // Bitmap.compress takes a quality from 0 to 100. The bytes collect in the in-memory stream
        // and are returned as one array.
        src.compress(Bitmap.CompressFormat.JPEG, compressRatio, outputStream);
        return outputStream.toByteArray();
    }
}
