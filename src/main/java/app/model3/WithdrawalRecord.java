/*
 * Serializable cash-withdrawal record built from JSON by parse. Apart from id, uid and fee_user,
 * the keys are required: a missing one throws JSONException and no record is returned. The server
 * status is mapped to display words, and several values are copied into second fields under other
 * names.
 */
package app.model3;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class WithdrawalRecord implements Serializable {
    public int id;
    public String status;
    public int amount;
    public String amountStr;
    public int fee;
    public int feeUser;
    public String bankName;
    public String branchCity;
    /** The same values under the names the details screen reads: branch city and user fee. */
    public String branch;
    public int extraFee;
    public String accountNumber;
    public String accountName;
    public String note;
    public String receipt;
    /** The receipt image URL, under the name the receipt viewer reads. */
    public String imageUrl;
    public String date;
    public String shortTime;

    public static WithdrawalRecord parse(JSONObject j) throws JSONException {
        WithdrawalRecord w = new WithdrawalRecord();
        w.id = j.has("id") ? j.getInt("id") : 0;
        if (j.has("uid")) j.getString("uid");
        // The required keys start here; getInt throws on a missing or non-numeric amount.
        w.amount = j.getInt("amount");
        w.amountStr = j.getString("amount_str");
        // bank_code, branch_code and fee_str are read but not stored, yet a missing one still
        // makes parse throw.
        j.getString("bank_code");
        w.bankName = j.getString("bank_name");
        j.getString("branch_code");
        w.branchCity = j.getString("branch_city");
        w.accountNumber = j.getString("account_number");
        w.accountName = j.getString("account_name");
        w.note = j.getString("keterangan");
        w.fee = j.getInt("fee");
        j.getString("fee_str");
        // fee_user is optional, but when it is present, fee_user_str must be present too.
        if (j.has("fee_user")) {
            w.feeUser = j.getInt("fee_user");
            j.getString("fee_user_str");
        } else {
            w.feeUser = 0;
        }
        w.branch = w.branchCity;
        w.extraFee = w.feeUser;
        w.receipt = j.getString("receipt");
        w.imageUrl = w.receipt;
        String rawStatus = j.getString("status");
        String translatedStatus;
        // Example: DONE becomes SUKSES, PENDING becomes PROSES and CANCELED becomes GAGAL; any
        // other value, such as FAILED, is kept as sent.
        switch (rawStatus) {
            case "DONE":
                translatedStatus = "SUKSES";
                break;
            case "PENDING":
                translatedStatus = "PROSES";
                break;
            case "CANCELED":
                translatedStatus = "GAGAL";
                break;
            default:
                translatedStatus = j.getString("status");
                break;
        }
        w.status = translatedStatus;
        w.date = j.getString("date");
        w.shortTime = j.getString("short_time");
        return w;
    }
}
