/*
 * Both getters scale one side by the same factor, maxSize divided by the longer side.
 */
package net.renroria.mobile.android.util;

/**
 * Screenshot sizes: a screen is scaled down, keeping its aspect ratio, until its longer side fits
 * in maxSize; a screen that already fits keeps its size.
 */
public class ScreenshotUtils {

    /**
     * For example, 1920 by 1080 with maxSize 960 gives 960 by 540, while 800 by 600 with maxSize
     * 960 stays 800 by 600.
     */
    public static int getScreenshotWidth(int screenWidth, int screenHeight, int maxSize) {
        return scale(screenWidth, Math.max(screenWidth, screenHeight), maxSize);
    }

    public static int getScreenshotHeight(int screenWidth, int screenHeight, int maxSize) {
        return scale(screenHeight, Math.max(screenWidth, screenHeight), maxSize);
    }

    private static int scale(int side, int longerSide, int maxSize) {
        if (longerSide <= maxSize) {
            return side;
        }
        // Float math avoids int overflow of side times maxSize. The floor of 1 keeps a side
        // visible: 2000 by 1 with maxSize 100 gives a height of 1 instead of 0.
        return Math.max(1, Math.round(side * (float) maxSize / longerSide));
    }
}
