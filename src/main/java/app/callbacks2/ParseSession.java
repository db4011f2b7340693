package app.callbacks2;

import layout.TextLine;

// Part of the ESC/POS thermal-printer library copy used by richtext/ and qrcode/DataBlock.java (receipt printing).
// The parsed line under the name the text segment uses.
public class ParseSession extends TextLine {
}
