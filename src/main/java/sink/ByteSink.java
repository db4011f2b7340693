package sink;

import connection.PrinterConnection;

// Part of the ESC/POS thermal-printer library copy used by richtext/ and qrcode/DataBlock.java (receipt printing).
// The printer connection as the text segments see it.
public abstract class ByteSink extends PrinterConnection {
    public boolean isReady() {
        return isConnected();
    }
}
