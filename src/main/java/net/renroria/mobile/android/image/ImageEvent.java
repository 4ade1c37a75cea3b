/*
 * Carries a loaded image's bytes together with the path it was requested by, as ImageRepository
 * hands it to its listener.
 */
package net.renroria.mobile.android.image;

/**
 * A loaded image: its bytes and the path it was requested by.
 */
public class ImageEvent {

    private final String target;
    private final byte[] data;

    public ImageEvent(String target, byte[] data) {
        this.target = target;
        this.data = data;
    }

    public String getTarget() {
        return target;
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public String toString() {
        // Prints only the byte count, not the bytes. data must not be null here.
        return "ImageEvent{target=" + target + ", bytes=" + data.length + "}";
    }
}
