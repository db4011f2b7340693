/*
 * Click handler on the send-money details screen: mode 0 prints the transfer receipt over
 * Bluetooth, fetching it first if needed, and any other mode goes back.
 */
package app.listeners;

import android.view.View;

import com.orderkuota.app.R;
import com.w38s.SendMoneyDetailsActivity;

import app.network.ApiClient;
import app.model3.AppStore;
import app.callbacks3.CallbackHandler;
import app.progress.ProgressDialogBuilder;
import app.progress.ProgressDialog;
import app.util.ViewUtils;

import java.util.HashMap;

public final class SendMoneyClickListener implements View.OnClickListener {

    private final int mode;
    private final SendMoneyDetailsActivity activity;

    public SendMoneyClickListener(SendMoneyDetailsActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {

        final int action = mode;
        final SendMoneyDetailsActivity host = activity;

        // Every non-zero mode takes the back path.
        if (action != 0) {
            int unused = SendMoneyDetailsActivity.NO_ID;
            host.getOnBackPressedDispatcher().onBackPressed();
            return;
        }

        // With no receipt JSON cached, the receipt is fetched first. The "get" endpoint is posted
        // with bracketed keys, e.g. requests[send_money][id]=42 for transaction 42, and
        // CallbackHandler mode 25 receives the reply together with the progress dialog. When
        // receiptJson is already set, the tap prints directly without a request.
        if (host.receiptJson == null) {
            ProgressDialogBuilder builder = new ProgressDialogBuilder(host.activity);
            builder.message = host.getString(R.string.loading);
            builder.cancelable = false;
            ProgressDialog progress = ViewUtils.showProgress(builder);
            HashMap<String, String> params = host.appStore.baseParams();
            params.put("requests[send_money][action]", "print");
            String txId = String.valueOf(host.transaction.id);
            params.put("requests[send_money][id]", txId);
            ApiClient api = host.apiClient;
            api.postForm(AppStore.apiUrl("get"), params, new CallbackHandler(host, progress, 25));
        } else {
            host.bluetoothPrinter.print();
        }
    }
}
