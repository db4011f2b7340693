/*
 * Handles clicks in a DepositDetailsActivity dialog. Every click dismisses the dialog and opens
 * the payment help dialog: kind 0 shows transaction_help1 and any other kind shows
 * transaction_help2.
 */
package app.listeners;

import androidx.appcompat.app.AlertDialog;
import android.view.View;

import com.orderkuota.app.R;
import com.w38s.DepositDetailsActivity;

public final class DepositHelpClickListener
implements View.OnClickListener {
    public final AlertDialog dialog;
    public final DepositDetailsActivity activity;
    public final int kind;

    public DepositHelpClickListener(DepositDetailsActivity depositDetailsActivity, AlertDialog dialog, int n) {
        this.kind = n;
        this.activity = depositDetailsActivity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            // Breaking out of the switch falls through to the code below, which shows the second
            // help text.
            default: {
                break;
            }
            case 0: {
                this.dialog.dismiss();
                this.activity.showPaymentHelpDialog(this.activity.getString(R.string.transaction_help1));
                return;
            }
        }
        this.dialog.dismiss();
        this.activity.showPaymentHelpDialog(this.activity.getString(R.string.transaction_help2));
    }
}
