package dispatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import app.listing.PaymentAdapter;
import app.model3.AppStore;
import app.model3.PaymentAccount;
import app.network.ApiClient;
import app.network.ResultCallback;

/**
 * Refreshes the balance of a selected custom payment account shown by PaymentAdapter: asks for
 * custom_payments again, takes the balance of the same account, stores the list and rebinds the
 * row. A failure keeps the old balance.
 */
public final class BalanceUpdater implements Runnable, ResultCallback {
    public final PaymentAdapter adapter;
    public final int position;
    public final int kind;
    public final PaymentAccount account;

    public BalanceUpdater(PaymentAdapter adapter, int position, int kind, PaymentAccount account) {
        this.adapter = adapter;
        this.position = position;
        this.kind = kind;
        this.account = account;
    }

    @Override
    public void run() {
        AppStore store = AppStore.instanceFromActivity(adapter.activity);
        HashMap<String, String> params = store.getRequestHeaders();
        params.put("requests[0]", "custom_payments");
        new ApiClient(adapter.activity).postForm(AppStore.apiUrl("get"), params, this);
    }

    /** The server's answer (the client's naming). */
    @Override
    public void onFailure2(String body) {
        try {
            JSONObject json = new JSONObject(body);
            JSONObject payments = json.getJSONObject("custom_payments");
            JSONArray results = payments.getJSONArray("results");
            AppStore.instanceFromActivity(adapter.activity).prefs.edit().putString("custom_payments", results.toString()).apply();
            for (int i = 0; i < results.length(); i++) {
                JSONObject item = results.getJSONObject(i);
                if (item.getString("id").equals(account.id)) {
                    account.balance = item.getString("balance");
                }
            }
        } catch (JSONException ignored) {
            // the old balance stays
        }
        account.balanceLastUpdate = System.currentTimeMillis();
        adapter.notifyItemChanged(position);
    }

    /** A transport error (the client's naming): the old balance stays. */
    @Override
    public void onSuccess2(String message) {
        account.balanceLastUpdate = System.currentTimeMillis();
        adapter.notifyItemChanged(position);
    }
}
