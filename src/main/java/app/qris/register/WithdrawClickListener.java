package app.qris.register;

import android.view.View;

import com.orderkuota.app.R;
import com.w38s.qris.WithdrawActivity;

import java.util.HashMap;

import app.model3.AppStore;
import app.network.ApiClient;
import app.network.AppToast;
import app.progress.ProgressDialog;
import app.progress.ProgressDialogBuilder;
import app.util.ViewUtils;

/**
 * Submit button of the QRIS withdraw screen. The typed amount (digits only) must lie within the
 * terms' min and max and must not exceed the QRIS balance; then qris_withdraw is sent with the
 * amount, and the reply goes to callbacks.ActionDispatcher kind 8 (which closes the progress
 * dialog and opens the QRIS history on success).
 */
public final class WithdrawClickListener implements View.OnClickListener {
    public final WithdrawActivity activity;
    public final long min;
    public final long max;
    public final long balance;

    public WithdrawClickListener(WithdrawActivity activity, long min, long max, long balance) {
        this.activity = activity;
        this.min = min;
        this.max = max;
        this.balance = balance;
    }

    @Override
    public void onClick(View view) {
        WithdrawActivity activity = this.activity;
        String digits = activity.amountInput.getText() == null ? "" : activity.amountInput.getText().toString().replaceAll("\\D", "");
        long amount = digits.isEmpty() ? 0 : Long.parseLong(digits);
        if (amount < min) {
            AppToast.showError(activity.activity, activity.getString(R.string.wd_min_error).replace("{AMOUNT}", AppStore.formatRupiah(min)));
            return;
        }
        if (amount > max) {
            AppToast.showError(activity.activity, activity.getString(R.string.wd_max_error).replace("{AMOUNT}", AppStore.formatRupiah(max)));
            return;
        }
        if (amount > balance) {
            AppToast.showError(activity.activity, activity.getString(R.string.wd_max_error).replace("{AMOUNT}", AppStore.formatRupiah(balance)));
            return;
        }
        ProgressDialogBuilder builder = new ProgressDialogBuilder(activity.activity);
        builder.message = activity.getString(R.string.please_wait_);
        builder.cancelable = false;
        ProgressDialog progressDialog = new ProgressDialog(builder);
        progressDialog.show();
        HashMap<String, String> request = ViewUtils.buildRequest(activity.prefs, "requests[0]", "qris_withdraw", "requests[qris_withdraw][amount]", String.valueOf(amount));
        new ApiClient(activity).postForm(AppStore.apiUrl("get"), request, new callbacks.ActionDispatcher(activity, progressDialog, 8));
    }
}
