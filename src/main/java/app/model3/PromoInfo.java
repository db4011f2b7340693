package app.model3;

/**
 * Plain promo holder; the nested reward may be null.
 */
public final class PromoInfo {
    public String name;
    public String code;
    public String description;
    public Reward reward;
    public long startTime;
    public long endTime;
    public long expiry;
    public int minQty;
    public int maxQty;
    public boolean active;
}
