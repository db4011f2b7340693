package layout;

import richtext.MarkupParser;

// Part of the ESC/POS thermal-printer library copy used by richtext/ and qrcode/DataBlock.java (receipt printing).
// One parsed line of receipt text; parser is the MarkupParser it came from.
public class TextLine {
    public MarkupParser parser;
}
