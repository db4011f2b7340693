// Stand-in for com.github.DantSu:ESCPOS-ThermalPrinter-Android (EscPosParserException), which the registry does not serve.
package com.dantsu.escposprinter.exceptions;

public class EscPosParserException extends Exception {
    public EscPosParserException(String errorMessage) {
        super(errorMessage);
    }
}
