// Stand-in for com.github.DantSu:ESCPOS-ThermalPrinter-Android (EscPosPrinter), which the registry does not serve.
package com.dantsu.escposprinter;

import com.dantsu.escposprinter.connection.DeviceConnection;
import com.dantsu.escposprinter.exceptions.EscPosBarcodeException;
import com.dantsu.escposprinter.exceptions.EscPosConnectionException;
import com.dantsu.escposprinter.exceptions.EscPosEncodingException;
import com.dantsu.escposprinter.exceptions.EscPosParserException;

/** Without the library no printer can be reached: the constructor refuses to connect. */
public class EscPosPrinter extends EscPosPrinterSize {
    public EscPosPrinter(DeviceConnection printerConnection, int printerDpi, float printerWidthMM, int printerNbrCharactersPerLine) throws EscPosConnectionException {
        super(printerDpi, printerWidthMM, printerNbrCharactersPerLine);
        // Unlike the library, whose constructor connects through printerConnection, this stub
        // always throws, so no printer object is ever returned.
        throw new EscPosConnectionException("ESC/POS printing is not available in this build.");
    }

    public EscPosPrinter printFormattedText(String text) throws EscPosConnectionException, EscPosParserException, EscPosEncodingException, EscPosBarcodeException {
        throw new EscPosConnectionException("ESC/POS printing is not available in this build.");
    }

    public void disconnectPrinter() {
    }
}
