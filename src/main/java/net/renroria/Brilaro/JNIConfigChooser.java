/*
 * Asks EGL for one config matching the attribute list and, if that call fails or matches nothing,
 * asks again with an empty list.
 */
package net.renroria.Brilaro;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Picks an RGB 565 surface with a 16-bit depth buffer, or the first config the display offers
 * when it has none such.
 */
public class JNIConfigChooser implements GLSurfaceView.EGLConfigChooser {

    /**
     * EGL treats these sizes as minimums, so a matching config may have more bits per channel or a
     * deeper depth buffer.
     */
    private static final int[] ATTRIBUTES = {
            EGL10.EGL_RED_SIZE, 5,
            EGL10.EGL_GREEN_SIZE, 6,
            EGL10.EGL_BLUE_SIZE, 5,
            EGL10.EGL_DEPTH_SIZE, 16,
            EGL10.EGL_NONE
    };

    @Override
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        int[] count = new int[1];
        EGLConfig[] configs = new EGLConfig[1];
        // count[0] holds the number of matching configs; only the first match is kept.
        if (egl.eglChooseConfig(display, ATTRIBUTES, configs, 1, count) && count[0] > 0) {
            return configs[0];
        }
        // The empty list matches every config the display offers, and the first one is returned.
        egl.eglChooseConfig(display, new int[] {EGL10.EGL_NONE}, configs, 1, count);
        return configs[0];
    }
}
