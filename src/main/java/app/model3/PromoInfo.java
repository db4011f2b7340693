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
    public long remaining;
    public long expiry;
    public int minQty;
    public int maxQty;
    public boolean active;
    // One row of the transaction recap (rekap_trx.results); the header row carries the summary in reward.
    public int id;
    public int voucherId;
    public String voucherCode;
    public String voucherDescription;
    public String date;
    public long purchasePrice;
    public long sellingPrice;
    public long profit;
    public boolean isPpob;
}
