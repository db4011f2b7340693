/*
 * Parses one invoice JSON object into a Serializable Invoice, keeping only the ids, amount text,
 * payment, status, date and three state flags.
 */
package app.model3;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class Invoice implements Serializable {
    public int id;
    public String invoiceId;
    public String amountText;
    public String paymentId;
    public String payment;
    public String status;
    public String date;
    public boolean success;
    public boolean inProcess = false;
    public boolean waitingPayment = false;

    /**
     * Each getX call requires its key with a matching type, so the first missing or mistyped key
     * throws JSONException and no Invoice is returned.
     */
    public static Invoice parseInvoice(JSONObject jSONObject) throws JSONException {
        Invoice invoice = new Invoice();
        invoice.id = jSONObject.getInt("id");
        invoice.invoiceId = jSONObject.getString("invoice_id");
        // The keys amount, payment_logo, expired_time, is_refund and is_expired are read only as
        // checks: each must exist with the right type, but none of their values is stored.
        jSONObject.getInt("amount");
        invoice.amountText = jSONObject.getString("amount_str");
        invoice.paymentId = jSONObject.getString("payment_id");
        jSONObject.getString("payment_logo");
        invoice.payment = jSONObject.getString("payment");
        invoice.status = jSONObject.getString("status");
        jSONObject.getString("expired_time");
        invoice.success = jSONObject.getBoolean("is_success");
        invoice.inProcess = jSONObject.getBoolean("is_in_process");
        invoice.waitingPayment = jSONObject.getBoolean("is_waiting_payment");
        jSONObject.getBoolean("is_refund");
        jSONObject.getBoolean("is_expired");
        invoice.date = jSONObject.getString("date");
        return invoice;
    }
}
