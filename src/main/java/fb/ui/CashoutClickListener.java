/*
 * Starts the cash-out request when the confirm button is tapped: it shows a progress dialog, adds
 * the bank and amount to the fragment's request parameters and posts them, handing the dialog to
 * an ApiCallback that receives the result.
 */
package fb.ui;

import android.view.View;

import com.orderkuota.app.R;

import java.util.HashMap;

import app.model3.AppStore;

import app.network.ApiClient;

public final class CashoutClickListener implements View.OnClickListener {

    public final CashOutFormFragment owner;

    public final String bank;

    public final long amount;

    public CashoutClickListener(CashOutFormFragment fragment, String str, long l) {
        super();
        this.owner = fragment;
        this.bank = str;
        this.amount = l;
    }

    @Override
    public final void onClick(View view)
    {
        CashOutFormFragment fragment = this.owner;
        // Does nothing when getActivity() returns null.
        if(fragment.getActivity() != null) {
            app.progress.ProgressDialogBuilder builder = new app.progress.ProgressDialogBuilder(fragment.getContext());
            builder.message = fragment.getString(R.string.processing);
            builder.cancelable = false;
            app.progress.ProgressDialog dialog = app.util.ViewUtils.show(builder);
            HashMap params = fragment.cashOutHelper.getRequestParams();
            params.put("requests[madera_cashout][bank]", this.bank);
            // The long amount is sent as its decimal text, e.g. 50000 becomes "50000".
            params.put("requests[madera_cashout][amount]", String.valueOf(this.amount));
            // A new ApiClient is stored on the fragment on every tap, replacing any earlier one.
            ApiClient apiClient = fragment.apiClient = new ApiClient(fragment.getActivity());
            apiClient.postForm(AppStore.apiUrl("get"), params, new app.web.ApiCallback(fragment, dialog, 24));
            return;
        }
    }
}
