// Stand-in for com.github.DantSu:ESCPOS-ThermalPrinter-Android (EscPosConnectionException), which the registry does not serve.
package com.dantsu.escposprinter.exceptions;

public class EscPosConnectionException extends Exception {
    public EscPosConnectionException(String errorMessage) {
        super(errorMessage);
    }
}
