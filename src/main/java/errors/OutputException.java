package errors;

// Part of the ESC/POS thermal-printer library copy used by richtext/ and qrcode/DataBlock.java (receipt printing).
// Text that cannot be encoded for the printer.
public class OutputException extends Exception {
    public OutputException(String message) {
        super(message);
    }
}
