package app.model3;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class PaymentAccount implements Serializable {
    public String balance;
    public String description;
    public boolean enabled;
    public String id;
    public boolean locked;
    public String logo;
    public String name;
    public long balanceLastUpdate;
    public boolean selected;
    public boolean updateBalance;

    /**
     * Every key except balance_last_update is required, and a missing or wrongly typed one throws
     * JSONException. balanceLastUpdate stays 0 when absent. The readers take selected as whether
     * the account can pay (the reply's "enabled"; rows without it are greyed and refused) and
     * locked as the chosen account (the reply's "selected", which the pick handler rewrites; the
     * dialog locks the tapped row). enabled is overwritten by the dialog with show_cp_balance.
     */
    public static PaymentAccount parseAccount(JSONObject jSONObject) throws JSONException {
        PaymentAccount paymentAccount = new PaymentAccount();
        paymentAccount.id = jSONObject.getString("id");
        paymentAccount.logo = jSONObject.getString("logo");
        paymentAccount.name = jSONObject.getString("name");
        paymentAccount.balance = jSONObject.getString("balance");
        paymentAccount.updateBalance = jSONObject.getBoolean("update_balance");
        paymentAccount.description = jSONObject.getString("description");
        if (jSONObject.has("balance_last_update")) {
            paymentAccount.balanceLastUpdate = jSONObject.getLong("balance_last_update");
        }
        paymentAccount.enabled = jSONObject.getBoolean("enabled");
        paymentAccount.selected = paymentAccount.enabled;
        paymentAccount.locked = jSONObject.getBoolean("selected");
        return paymentAccount;
    }
}
