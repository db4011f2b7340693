package app.model3;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable transaction detail; date and total are held as strings.
 */
public final class TransactionDetail2 implements Serializable {
    public String id;
    public String type;
    public String code;
    public String status;
    public String date;
    public String total;
    public String note;
    public ArrayList items;
}
