/*
 * Plain voucher record of code, value, quantity, description, links and ids.
 */
package app.model3;

public final class Voucher {
    public String code;
    public int value;
    public int qty;
    public String description;
    public String id;
    public String url;
    public int operatorId;
    public int voucherId;
}
