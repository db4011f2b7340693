package app.model3;

import java.io.Serializable;

/**
 * One QRIS transaction: the qris_details reply (id, icon, issuer_ref, brand_name, buyer_ref,
 * amount, amount_nett, fee, type, date, mid, nmid, mpan, cpan) and a row of the QRIS history
 * (debet, kredit, saldo_akhir, keterangan, tanggal, fee, brand name and logo). Money values are
 * the server's formatted strings ("Rp 10.000").
 */
public final class TransactionDetail implements Serializable {
    public int id;
    public String icon;
    public String issuerRef;
    public String brandName;
    public String brandLogo;
    public String buyerRef;
    public String amount;
    public String amountNett;
    public String fee;
    public String type;
    public String date;
    public String mid;
    public String nmid;
    public String mpan;
    public String cpan;
    public String debit;
    public String credit;
    public String balanceAfter;
    public String description;
}
