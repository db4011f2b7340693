package printer;

// Part of the ESC/POS thermal-printer library copy used by richtext/ and qrcode/DataBlock.java (receipt printing).
// Printer size: paper width and character width in pixels.
public class Capacity {
    public int printerWidthPx;
    public int charWidthPx;
}
