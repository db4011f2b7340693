package printer;

import output.OutputContext;

// Part of the ESC/POS thermal-printer library copy used by richtext/ and qrcode/DataBlock.java (receipt printing).
// The printer command state with the raster image helper.
public class PrinterCommands extends OutputContext {
    /**
     * Empty GS v 0 raster image: an 8-byte header (width in bytes at 4-5 and height at 6-7, both
     * little-endian) followed by bytesByLine * height zero bytes.
     */
    public static byte[] createImageBuffer(int bytesByLine, int height) {
        byte[] buffer = new byte[8 + bytesByLine * height];
        buffer[0] = 0x1D;
        buffer[1] = 0x76;
        buffer[2] = 0x30;
        buffer[3] = 0x00;
        buffer[4] = (byte) (bytesByLine % 256);
        buffer[5] = (byte) (bytesByLine / 256);
        buffer[6] = (byte) (height % 256);
        buffer[7] = (byte) (height / 256);
        return buffer;
    }
}
