/*
 * Handles the outcome of the cash-out request for the form fragment by dismissing the progress
 * dialog and showing either a message or, when the account check succeeds, the confirm dialog with
 * the returned balance. Both callbacks skip the UI work once the fragment has no activity, but
 * only onFailure2 still dismisses the dialog in that case.
 */
package fb.ui;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ResultCallback;

public final class CashoutResponseListener implements ResultCallback {

    public final app.progress.ProgressDialog dialog;

    public final String bank;

    public final long amount;

    public final CashOutFormFragment owner;

    public CashoutResponseListener(CashOutFormFragment fragment, app.progress.ProgressDialog p, String str, long l) {
        super();
        this.dialog = p;
        this.bank = str;
        this.amount = l;
        this.owner = fragment;
    }

    @Override
    public final void onSuccess2(String responseJson)
    {
        CashOutFormFragment fragment = this.owner;
        if(fragment.getActivity() != null) {
            dialog.dismiss();
            CashOutFormFragment.showMessage(fragment, responseJson);
            return;
        }
    }

    // when the cashout response was fetched successfully
    @Override
    public final void onFailure2(String responseErrJson)
    {
        dialog.dismiss();

        // if activity exists
        CashOutFormFragment fragment = this.owner;
        if(fragment.getActivity() != null) {

            // parse
            JSONObject json;
            try {

                // decode
                json = new JSONObject(responseErrJson);
                // A top-level success of false takes precedence over the madera_account result and
                // shows the top-level message.
                if(!json.getBoolean("success")) {
                    CashOutFormFragment.showMessage(fragment, json.getString("message"));
                    return;
                }

                // check the madera_account result
                if(json.getJSONObject("madera_account").getBoolean("success")) {

                    // The balance is read as a long from madera_account.results and passed first,
                    // ahead of the requested amount and bank.
                    long money = json.getJSONObject("madera_account").getJSONObject("results").getLong("balance");
                    fragment.showConfirmDialog(money, amount, bank);
                    return;
                }

                // madera_account reported a failure
                CashOutFormFragment.showMessage(fragment, json.getJSONObject("madera_account").getString("message"));
                return;

            // parse error
            } catch (JSONException e) {
                // Invalid JSON or any missing key, such as no madera_account object, ends here
                // with the parser's message.
                CashOutFormFragment.showMessage(fragment, e.getMessage());
                return;
            }
        }
    }
}
