/*
 * Reward fields with claim state and validity times, also holding the date range and totals of the
 * transaction recap summary.
 */
package app.model3;

public final class Reward {
    public String name;
    public String code;
    public long startTime;
    public long endTime;
    public long expiry;
    public boolean claimed;
    // Summary of the transaction recap (rekap_trx.summary).
    public String fromDate;
    public String toDate;
    public boolean unsettledOnly;
    public long totalBalanceUsage;
    public long totalPrice;
    public long totalIncome;
}
