/*
 * Fixed command byte sequences for the printer, grouped as alignment, font style and font size
 * settings.
 */
package app.bluetooth;

public abstract class EscPosCommands {

    // Alignment
    public static final byte[] ALIGN_LEFT   = {0x1B, 0x61, 0x00};
    public static final byte[] ALIGN_CENTER = {0x1B, 0x61, 0x01};

    // Font style
    public static final byte[] FONT_MODE_NORMAL = {0x1B, 0x21, 0x00};
    public static final byte[] FONT_MODE_BOLD   = {0x1B, 0x21, 0x08};

    // Font size
    public static final byte[] SIZE_DOUBLE      = {0x1D, 0x21, 0x11};
    public static final byte[] FONT_MODE_WIDE   = {0x1B, 0x21, 0x20};
}
