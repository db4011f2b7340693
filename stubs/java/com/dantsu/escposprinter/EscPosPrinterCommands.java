// Stand-in for com.github.DantSu:ESCPOS-ThermalPrinter-Android (EscPosPrinterCommands), which the registry does not serve.
package com.dantsu.escposprinter;

public class EscPosPrinterCommands {
    /** "GS v 0" raster header for an image of bytesByLine x bitmapHeight, followed by room for the image bytes. */
    public static byte[] initGSv0Command(int bytesByLine, int bitmapHeight) {
        int xH = bytesByLine / 256, xL = bytesByLine - (bytesByLine / 256) * 256,
            yH = bitmapHeight / 256, yL = bitmapHeight - (bitmapHeight / 256) * 256;
        byte[] imageBytes = new byte[8 + bytesByLine * bitmapHeight];
        imageBytes[0] = 0x1D;
        imageBytes[1] = 0x76;
        imageBytes[2] = 0x30;
        imageBytes[3] = 0x00;
        imageBytes[4] = (byte) xL;
        imageBytes[5] = (byte) xH;
        imageBytes[6] = (byte) yL;
        imageBytes[7] = (byte) yH;
        return imageBytes;
    }
}
