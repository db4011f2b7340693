/*
 * Serializable transaction detail that also carries a printable receipt. Its getters expose the
 * receipt parts under other names: getDetails returns rows, getSerialNumber returns snValue,
 * getSerialNumberLabel returns snLabel and getMessage returns footer.
 */
package app.model3;

import java.io.Serializable;
import java.util.ArrayList;

public final class TransactionDetail2 implements Serializable {
    public String id;
    public String type;
    public String code;
    public String status;
    public String date;
    public String total;
    public String note;
    public ArrayList items;
    // Receipt of the transaction details reply: title, subtitle, body rows ({label, value}),
    // serial label/value/print mode and footer.
    public String title;
    public String subtitle;
    public ArrayList<String[]> rows;
    public String snLabel;
    public String snValue;
    public String snMode;
    public String footer;

    public ArrayList<String[]> getDetails() {
        return rows;
    }

    public String getSerialNumber() {
        return snValue;
    }

    public String getSerialNumberLabel() {
        return snLabel;
    }

    public String getMessage() {
        return footer;
    }
}
