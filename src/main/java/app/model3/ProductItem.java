package app.model3;

/**
 * Plain product item holder; fields start null.
 */
public final class ProductItem {
    public String id;
    public String code;
    public String name;
    public String image;
    public String description;
    // Balance history row (balance_history reply): debit, credit, closing balance and date.
    public String debit;
    public String credit;
    public String balance;
    public String date;
}
