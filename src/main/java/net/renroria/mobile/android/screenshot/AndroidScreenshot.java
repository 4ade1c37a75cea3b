/*
 * Captures the OpenGL frame shown in a game view and returns it as compressed image bytes, and
 * uploads a named image file. The capture runs in a chain: getScreenshot reads and vertically
 * flips the framebuffer pixels, scaleScreenshot turns them into a resized Bitmap, and
 * getScreenshotAsByteArray compresses the result. A null at any step passes down the chain as a
 * null result. initialize must supply the view first, because every capture step reads its size.
 */
package net.renroria.mobile.android.screenshot;

import android.graphics.Bitmap;
import android.opengl.GLES10;
import android.opengl.GLException;
import android.view.View;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.renroria.mobile.android.file.FileHandle;
import net.renroria.mobile.android.file.Files;
import net.renroria.mobile.android.log.Logger;
import net.renroria.mobile.android.net.HttpRequestInterface;
import net.renroria.mobile.android.net.protocol.HttpUploadFileRequest;
import net.renroria.mobile.android.util.ImageUtils;
import net.renroria.mobile.android.util.ScreenshotUtils;

public class AndroidScreenshot implements ScreenshotInterface {

    /**
     * This value is 100, and getScreenshotAsByteArray passes it as the JPEG quality to ImageUtils.
     */
    private static final int LOSSLESS_COMPRESS_RATIO = Quality.HIGHEST.getValue();
    private static final int DEFAULT_COMPRESS_RATIO = Quality.LOWEST.getValue();

    private View gameView;
    private Logger log;
    private HttpRequestInterface httpInterface;
    private Files fileModule;

    public AndroidScreenshot(Logger log, HttpRequestInterface httpInterface, Files fileModule) {
        new ArrayList<String>();
        this.log = log;
        this.httpInterface = httpInterface;
        this.fileModule = fileModule;
    }

    public void initialize(View gameView) {
        this.gameView = gameView;
    }

    private ByteBuffer getScreenshot() {
        log.d("getScreenshot");
        int height = gameView.getHeight();
        int width = gameView.getWidth();

        log.d("screen width : " + width);
        log.d("screen height : " + height);

        // The buffer holds 4 bytes per RGBA pixel. For example, a 1280x720 view gives 3,686,400
        // bytes.
        ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * 4);
        log.d("buffer allocated");
        try {
            GLES10.glReadPixels(0, 0, width, height, GLES10.GL_RGBA, GLES10.GL_UNSIGNED_BYTE, buffer);
            log.d("pixels loaded into buffer");

            int byteSize = width * height * 4;
            // byteLength is the size of one pixel row in bytes. For example, a width of 1280 gives
            // 5120.
            int byteLength = 4 * width;

            byte[] iPixels = new byte[byteSize];

            // OpenGL rows start at the bottom; flip them vertically
            for (int row = 0; row < height; row++) {
                // Output row r comes from source row height-1-r. With a height of 720, output row
                // 0 copies the bytes at offset 719*byteLength.
                buffer.position(((height - row) - 1) * byteLength);
                buffer.get(iPixels, row * byteLength, byteLength);
            }
            // clear resets the position to 0 before the flipped rows are written back. flip then
            // sets the limit to byteSize and rewinds, so copyPixelsFromBuffer reads from the
            // start.
            buffer.clear();
            buffer.put(iPixels);
            buffer.flip();

            return buffer;
        } catch (GLException e) {
            log.e("Exception occured while getting screenshot!", e);
            return null;
        }

    }

    private Bitmap scaleScreenshot(ByteBuffer buffer) {
        if (buffer != null) {
            // The target size comes from the view's dimensions and the value 800, both passed to
            // ScreenshotUtils.
            int screenShotWidth = ScreenshotUtils.getScreenshotWidth(gameView.getWidth(), gameView.getHeight(), 800);
            int screenShotHeight = ScreenshotUtils.getScreenshotHeight(gameView.getWidth(), gameView.getHeight(), 800);

            log.d("decoding byte array into bitmap!");
            // The Bitmap is the same size as the view, and ARGB_8888 uses 4 bytes per pixel, so it
            // takes exactly the number of bytes the buffer holds.
            Bitmap bmp = Bitmap.createBitmap(gameView.getWidth(), gameView.getHeight(), Bitmap.Config.ARGB_8888);
            bmp.copyPixelsFromBuffer(buffer);
            // With the filter set to false, scaling picks pixels without smoothing them.
            return Bitmap.createScaledBitmap(bmp, screenShotWidth, screenShotHeight, false);
        } else {
            return null;
        }
    }

    @Override
    public byte[] getScreenshotAsByteArray() {
        log.d("Take Screenshot");
        try {
            // If getScreenshot fails with a GLException, it returns null, so scaleScreenshot gives
            // null and the method falls through to return null.
            Bitmap bmp = scaleScreenshot(getScreenshot());
            if (bmp != null) {
                return ImageUtils.compressAsByteArray(bmp, LOSSLESS_COMPRESS_RATIO);
            }
        } catch (GLException e) {
            log.e("Exception occured while gettinf screenshot!", e);
        }
        return null;
    }


    @Override
    public void uploadScreenshotFile(String urlString, final String fileName, String fileParamName, Map<String, String> params, final ScreenshotListener listener) {
        final List<String> fileNameList = new ArrayList<String>();
        final FileHandle fileHandle = fileModule.external(fileName);
        HttpUploadFileRequest.HttpUploadRequestBuilder requestBuilder = new HttpUploadFileRequest.HttpUploadRequestBuilder(urlString, params);
        requestBuilder.file(fileHandle.file());
        requestBuilder.fileParameterName(fileParamName);
        requestBuilder.fileType("image/png");
        HttpUploadFileRequest request = requestBuilder.build();
        httpInterface.upload(request, new HttpRequestInterface.UploadFileListener() {
            @Override
            public void onUploadSuccess() {
                fileNameList.add(fileName);
                fileHandle.delete();
                if (listener != null) {
                    listener.onScreenshotUploaded(fileNameList);
                }
            }

            @Override
            public void onUploadFailure(int errorCode, String message) {
            }
        });
    }

    /**
     * These quality levels, from 10 to 100, are the values used as the compression quality
     * argument.
     */
    public enum Quality {
        LOWEST(10),
        LOW(25),
        MEDIUM(50),
        HIGH(75),
        HIGHEST(100);

        private final int value;

        Quality(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

}
