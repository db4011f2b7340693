package output;

import app.callback2.CallbackDispatcher;

import sink.ByteSink;

// Part of the ESC/POS thermal-printer library copy used by richtext/ and qrcode/DataBlock.java (receipt printing).
// Printer command state: the connection (sink), the charset encoding and the text style
// commands last sent, so a segment only sends the ones that change.
public class OutputContext {
    // GS ! n: character size
    public static final byte[] DEFAULT_SIZE = {0x1D, 0x21, 0x00};
    public static final byte[] SIZE_DOUBLE = {0x1D, 0x21, 0x10};
    public static final byte[] SIZE_DOUBLE_ALT = {0x1D, 0x21, 0x11};
    public static final byte[] SIZE_TRIPLE = {0x1D, 0x21, 0x22};
    public static final byte[] SIZE_QUADRUPLE = {0x1D, 0x21, 0x33};
    public static final byte[] SIZE_QUINTUPLE = {0x1D, 0x21, 0x44};
    public static final byte[] SIZE_SEXTUPLE = {0x1D, 0x21, 0x55};
    public static final byte[] SIZE_SEPTUPLE = {0x1D, 0x21, 0x66};
    // ESC r n: colour
    public static final byte[] DEFAULT_STYLE = {0x1B, 0x72, 0x00};
    // GS B n: reverse printing
    public static final byte[] DEFAULT_STYLE_VARIANT = {0x1D, 0x42, 0x00};
    // ESC E n: bold
    public static final byte[] DEFAULT_EMPHASIS = {0x1B, 0x45, 0x00};
    // ESC - n: underline
    public static final byte[] DEFAULT_DECORATION = {0x1B, 0x2D, 0x00};
    // ESC G n: double strike
    public static final byte[] DEFAULT_EXTRA = {0x1B, 0x47, 0x00};

    public CallbackDispatcher encoding;
    public ByteSink sink;
    public byte[] size;
    public byte[] style;
    public byte[] styleVariant;
    public byte[] emphasis;
    public byte[] decoration;
    public byte[] extra;
}
