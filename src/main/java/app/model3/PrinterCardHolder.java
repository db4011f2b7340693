/*
 * Plain holder of a printer card's name, address, status, copies and pages.
 */
package app.model3;

public final class PrinterCardHolder {
    public String address;
    public int copies;
    public String name;
    public int pages;
    public String status;
}
