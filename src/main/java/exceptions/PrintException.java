package exceptions;

import errors.SegmentException;

// Part of the ESC/POS thermal-printer library copy used by richtext/ and qrcode/DataBlock.java (receipt printing).
// The connection failure under the name the image block uses.
public class PrintException extends SegmentException {
    public PrintException(String message) {
        super(message);
    }
}
