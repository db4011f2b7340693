package app.model3;

/**
 * Plain payment method holder; fields start as null or false.
 */
public final class PaymentInfo {
    public String id;
    public String name;
    public String code;
    public String description;
    public String logo;
    public boolean active;
    public boolean enabled;
    /** Address opened instead of selecting the payment in place; null or empty for none. */
    public String url;
}
