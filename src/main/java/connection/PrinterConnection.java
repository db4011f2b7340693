package connection;

import exceptions.PrintException;

// Part of the ESC/POS thermal-printer library copy used by richtext/ and qrcode/DataBlock.java (receipt printing).
// Connection to the printer: bytes are collected by write and go out on send.
public abstract class PrinterConnection {
    public abstract boolean isConnected();

    public abstract void write(byte[] bytes);

    public abstract void send(int addWaitingTime) throws PrintException;
}
