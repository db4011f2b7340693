package errors;

// Part of the ESC/POS thermal-printer library copy used by richtext/ and qrcode/DataBlock.java (receipt printing).
// Failure of the printer connection while a segment is printed.
public class SegmentException extends Exception {
    public SegmentException(String message) {
        super(message);
    }
}
