/*
 * Serializable transaction record that converts to and from a JSON object with snake_case keys.
 * toJson writes every field except searchKey. fromJson reads each key when it is present,
 * defaulting to 0 or an empty string, and then builds searchKey from the loaded values.
 */
package app.model2;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class Transaction implements Serializable {
    public long id;
    public String uid;
    public String icon;
    public String type;
    public String source;
    public String bankName;
    public String accountName;
    public String amount;
    public String fee;
    public String total;
    public String status;
    public String statusMessage;
    public String description;
    public String date;
    public String secondDate;
    public String rrn;
    public String searchKey;

    /**
     * A JSONException from any put is swallowed, and the object is returned with whatever keys it
     * already holds. Fields that are null end up without a key, because org.json's put removes a
     * key given a null value.
     */
    public static JSONObject toJson(Transaction transaction) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", transaction.id);
            json.put("uid", transaction.uid);
            json.put("icon", transaction.icon);
            json.put("type", transaction.type);
            json.put("source", transaction.source);
            json.put("bank_name", transaction.bankName);
            json.put("account_name", transaction.accountName);
            json.put("amount", transaction.amount);
            json.put("fee", transaction.fee);
            json.put("total", transaction.total);
            json.put("status", transaction.status);
            json.put("status_message", transaction.statusMessage);
            json.put("description", transaction.description);
            json.put("date", transaction.date);
            // secondDate uses the key "date2".
            json.put("date2", transaction.secondDate);
            json.put("rrn", transaction.rrn);
        } catch (JSONException ignored) {
        }
        return json;
    }

    /**
     * Throws if a key is present but holds a value that getLong or getString cannot convert, so
     * one bad key fails the whole record.
     */
    public static Transaction fromJson(JSONObject json) throws JSONException {
        Transaction transaction = new Transaction();
        transaction.id = json.has("id") ? json.getLong("id") : 0;
        transaction.uid = json.has("uid") ? json.getString("uid") : "";
        transaction.icon = json.has("icon") ? json.getString("icon") : "";
        transaction.type = json.has("type") ? json.getString("type") : "";
        transaction.source = json.has("source") ? json.getString("source") : "";
        transaction.bankName = json.has("bank_name") ? json.getString("bank_name") : "";
        transaction.accountName = json.has("account_name") ? json.getString("account_name") : "";
        transaction.amount = json.has("amount") ? json.getString("amount") : "";
        transaction.fee = json.has("fee") ? json.getString("fee") : "";
        transaction.total = json.has("total") ? json.getString("total") : "";
        transaction.status = json.has("status") ? json.getString("status") : "";
        transaction.statusMessage = json.has("status_message") ? json.getString("status_message") : "";
        transaction.description = json.has("description") ? json.getString("description") : "";
        transaction.date = json.has("date") ? json.getString("date") : "";
        transaction.secondDate = json.has("date2") ? json.getString("date2") : "";
        transaction.rrn = json.has("rrn") ? json.getString("rrn") : "";
        // Lowercased, pipe-joined search text. Amount and total appear twice: once as stored and
        // once stripped of non-digits, so "Rp 10.000" also matches a search for "10000". The
        // defaults keep both values non-null for replaceAll.
        transaction.searchKey = String.format("%s|%s|%s|%s|%s|%s|%s|%s|%s|%s", transaction.id, transaction.uid, transaction.type, transaction.amount, transaction.amount.replaceAll("\\D", ""), transaction.total, transaction.total.replaceAll("\\D", ""), transaction.status, transaction.description, transaction.date).toLowerCase();
        return transaction;
    }
}
