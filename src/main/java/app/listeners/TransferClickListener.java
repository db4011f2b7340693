/*
 * Handles clicks on the transfer screen by action: 0 goes back through the back dispatcher, 1
 * shows a please-wait toast, and any other value opens DepositActivity.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import app.network.AppToast;
import com.orderkuota.app.R;
import com.w38s.DepositActivity;
import com.w38s.TransferActivity;

public final class TransferClickListener implements View.OnClickListener {
    public final int action;
    public final TransferActivity activity;

    public TransferClickListener(TransferActivity transferActivity, int action) {
        this.action = action;
        this.activity = transferActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int action = this.action;
        TransferActivity transferActivity = this.activity;
        switch (action) {
            case 0: {
                int defaultIndex = TransferActivity.DEFAULT_INDEX;
                transferActivity.getOnBackPressedDispatcher().onBackPressed();
                break;
            }
            case 1: {
                int defaultIndex = TransferActivity.DEFAULT_INDEX;
                // Action 1 only shows the toast; nothing else starts from this click.
                AppToast.show(transferActivity.activity, transferActivity.getString(R.string.please_wait_));
                break;
            }
            default: {
                int defaultIndex = TransferActivity.DEFAULT_INDEX;
                // DepositActivity is started on top, leaving the transfer screen on the back
                // stack.
                transferActivity.startActivity(new Intent(transferActivity.activity, DepositActivity.class));
                break;
            }
        }
    }
}
