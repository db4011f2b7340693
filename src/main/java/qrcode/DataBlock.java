/*
 * Carries printer raster bytes as a text segment whose width is counted in character cells. The
 * second constructor reads the image's byte width and height from its header, shifts each row
 * right to centre or right-align it within the printer width, and derives length. decode sends the
 * bytes only while the connection is up.
 */
package qrcode;

import app.bluetooth.PaymentCallback;
import connection.PrinterConnection;
import exceptions.PrintException;
import layout.TextLine;
import printer.Capacity;
import printer.PrinterCommands;
import richtext.MarkupParser;

public class DataBlock implements richtext.Segment
{
    public final byte[] data;
    public final int length;

    public DataBlock( byte[] data, int length )
    {
        this.length = length;
        this.data   = data;
    }

    /**
     * Writes the image bytes to the printer connection when it is connected.
     */
    @Override
    public richtext.Segment decode ( output.OutputContext commands ) throws PrintException
    {
        final PrinterConnection connection = commands.sink;
        if ( connection.isConnected() )
        {
            connection.write(new byte[][]{data}[0]);
            connection.send(0);
        }
        return this;
    }

    @Override
    public int length() {
        return length;
    }

    public DataBlock(PaymentCallback callback, String type, byte[] bytes) {
        Capacity capacity = ((MarkupParser) ((TextLine) callback.owner).parser).device;

        // bytes 4-5 hold the width in bytes, bytes 6-7 the height, both little-endian
        int width = ((bytes[5] & 0xff) << 8) + ((bytes[4] & 0xff));
        int height = ((bytes[7] & 0xff) << 8) + ((bytes[6] & 0xff));

        // Spare width in byte columns: a 384-pixel printer and a 32-byte image give (384 - 256) /
        // 8 = 16. C halves this and rounds it to 8, R keeps all 16 and any other type gives 0; an
        // image wider than the printer gets no padding.
        int diff = (int) Math.floor( ((capacity.printerWidthPx - (width * 8)) / 8f) );
        switch (type) {
            case "C":
                diff = Math.round(diff / 2f);
                break;
            case "R":
                break;
            default:
                diff = 0;
        }
        if (diff > 0) {
            final int newSize = width + diff;
            final byte[] name = PrinterCommands.createImageBuffer(newSize, height);

            // shift every row right by the padding
            for (int k = 0; k < height; k++) {
                // Both offsets skip an 8-byte header, where bytes 4 to 7 hold the size.
                System.arraycopy(bytes, (k * width) + 8, name, (k * newSize) + diff + 8, width);
            }

            bytes = name;
        }

        // Uses the unpadded width: 256 pixels over 12-pixel characters is ceil(21.33) = 22.
        length = (int) Math.ceil((width * 8) / (float) capacity.charWidthPx);
        data = bytes;
    }
}
