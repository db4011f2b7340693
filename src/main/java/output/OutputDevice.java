package output;

import printer.Capacity;

// Part of the ESC/POS thermal-printer library copy used by richtext/ and qrcode/DataBlock.java (receipt printing).
// The printer: its size and the command state (context) its text goes through.
public class OutputDevice extends Capacity {
    public OutputContext context;
}
