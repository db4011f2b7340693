/*
 * Serializable payment transaction built from a JSON object by parse. Each key is optional: a
 * missing one leaves an empty string, or 0 for the id. Amount and fee are turned into text by the
 * AppStore's formatRupiah for the given context.
 */
package app.model3;

import android.content.Context;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class Transaction implements Serializable {
    public long id;
    public String name;
    public String phone;
    public String amount;
    public String fee;
    public String paymentCode;
    public String status;
    public String date;
    public String expired;
    public String info;
    public String qrcodeUrl;
    /** The same QR code URL, under the name the QR dialog reads. */
    public String imageUrl;
    /** The QR card image (base64 PNG) of a merchant QR made on the device. */
    public String image;
    public String outletName;

    public static Transaction parse(Context ctx, JSONObject jso) throws JSONException {
        Transaction t = new Transaction();
        // getInt narrows the id to an int before it is widened into the long field.
        t.id = jso.has("id") ? jso.getInt("id") : 0;
        // A present but non-numeric amount makes getLong throw JSONException, which aborts the
        // whole parse.
        t.amount = jso.has("amount") ? AppStore.instanceFromContext(ctx).formatRupiah(jso.getLong("amount")) : "";
        t.fee = jso.has("fee") ? AppStore.instanceFromContext(ctx).formatRupiah(jso.getLong("fee")) : "";
        t.paymentCode = jso.has("payment_code") ? jso.getString("payment_code") : "";
        t.qrcodeUrl = jso.has("qrcode_url") ? jso.getString("qrcode_url") : "";
        t.imageUrl = t.qrcodeUrl;
        t.status = jso.has("status") ? jso.getString("status") : "";
        t.info = jso.has("info") ? jso.getString("info") : "";
        t.name = jso.has("name") ? jso.getString("name") : "";
        t.phone = jso.has("phone") ? jso.getString("phone") : "";
        // If outlet is present but has no name, getString throws JSONException out of parse
        // instead of falling back to an empty string.
        t.outletName = jso.has("outlet") ? jso.getJSONObject("outlet").getString("name") : "";
        if (jso.has("outlet")) jso.getJSONObject("outlet").getString("logo");
        t.date = jso.has("date") ? jso.getString("date") : "";
        t.expired = jso.has("expired") ? jso.getString("expired") : "";
        return t;
    }
}
