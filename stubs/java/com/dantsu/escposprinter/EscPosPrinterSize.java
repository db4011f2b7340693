// Stand-in for com.github.DantSu:ESCPOS-ThermalPrinter-Android (EscPosPrinterSize), which the registry does not serve.
package com.dantsu.escposprinter;

public class EscPosPrinterSize {
    protected final int printerDpi;
    protected final float printerWidthMM;
    protected final int printerNbrCharactersPerLine;

    public EscPosPrinterSize(int printerDpi, float printerWidthMM, int printerNbrCharactersPerLine) {
        this.printerDpi = printerDpi;
        this.printerWidthMM = printerWidthMM;
        this.printerNbrCharactersPerLine = printerNbrCharactersPerLine;
    }

    public int getPrinterDpi() {
        return printerDpi;
    }

    public float getPrinterWidthMM() {
        return printerWidthMM;
    }

    public int getPrinterNbrCharactersPerLine() {
        return printerNbrCharactersPerLine;
    }

    public int mmToPx(float mmSize) {
        return Math.round(mmSize * ((float) printerDpi) / 25.4f);
    }

    public int getPrinterWidthPx() {
        return mmToPx(printerWidthMM);
    }
}
