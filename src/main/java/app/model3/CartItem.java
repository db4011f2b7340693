package app.model3;

import java.io.Serializable;

/**
 * Fields start as empty strings rather than null.
 */
public final class CartItem implements Serializable {
    public String id = "";
    public String name = "";
    public String price = "";
    public String note = "";
    /** Filter of the QRIS mutations: date range, amount and note. */
    public String fromDate = "";
    public String toDate = "";
    public String amount = "";
    public String status = "";
}
