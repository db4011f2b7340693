/*
 * Handles two buttons on the transfer details screen by kind: 0 starts a scan on the activity's
 * printer, and any other value performs a back press.
 */
package app.ui;

import android.view.View;

import com.w38s.madera.TransferDetailsActivity;

public final class TransferDetailsClickListener implements View.OnClickListener {
    public final int kind;
    public final TransferDetailsActivity activity;

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        TransferDetailsActivity transferDetails = this.activity;
        switch (kind) {
            case 0: {
                // The scan runs on the printer object owned by the activity; this listener keeps
                // no state of its own beyond kind and activity.
                transferDetails.printer.startScan();
                return;
            }
            default: {
                int defaultCode = TransferDetailsActivity.DEFAULT_CODE;
                transferDetails.getOnBackPressedDispatcher().onBackPressed();
                return;
            }
        }
    }

    public TransferDetailsClickListener(TransferDetailsActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
}
