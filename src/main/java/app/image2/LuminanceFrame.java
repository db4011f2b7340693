/*
 * Wraps raw image bytes of a given width and height in a BitSource, together with a crop offset.
 * Data shorter than width × height is rejected.
 */
package app.image2;

import android.graphics.Rect;

public final class LuminanceFrame {

    public Rect bounds;
    public final int cropLeft;
    public final int cropTop;
    public boolean inverted;
    public final BitSource source;

    public LuminanceFrame(byte[] data, int width, int height, int cropTop, int cropLeft) {
        this.source = new BitSource(data, width, height);
        this.cropLeft = cropLeft;
        this.cropTop = cropTop;
        // The check runs after the BitSource is built. For example, a 640x480 frame needs at least
        // 307200 bytes, or construction throws.
        if (width * height > data.length) {
            throw new IllegalArgumentException("Image data does not match the resolution. " + width + "x" + height + " > " + data.length);
        }
    }
}
