/*
 * Shows an error toast on the transaction details screen for an IOException, prefixing the
 * exception message with a code chosen by kind. Kind 0 gives RC5802, 1 gives RC5803, 2 gives
 * RC8002, and any other kind gives RC8003.
 */
package app.listeners;

import app.network.AppToast;
import com.w38s.TransactionDetailsActivity;

import java.io.IOException;

public final class ErrorReportRunnable implements Runnable {

    public final int kind;
    public final TransactionDetailsActivity activity;
    public final IOException error;

    public ErrorReportRunnable(TransactionDetailsActivity activity, IOException error, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.error = error;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        IOException error = this.error;
        TransactionDetailsActivity activity = this.activity;

        switch (kind) {
            case 0: {
                int defaultFlag = TransactionDetailsActivity.DEFAULT_FLAG;
                // A null exception message is concatenated as the text "null", for example
                // "[RC5802] null".
                AppToast.showError(activity.activity, "[RC5802] " + error.getMessage());
                return;
            }
            case 1: {
                int defaultFlag = TransactionDetailsActivity.DEFAULT_FLAG;
                AppToast.showError(activity.activity, "[RC5803] " + error.getMessage());
                return;
            }
            case 2: {
                int defaultFlag = TransactionDetailsActivity.DEFAULT_FLAG;
                AppToast.showError(activity.activity, "[RC8002] " + error.getMessage());
                return;
            }
            // Also catches negative kinds and every kind above 2.
            default: {
                int defaultFlag = TransactionDetailsActivity.DEFAULT_FLAG;
                AppToast.showError(activity.activity, "[RC8003] " + error.getMessage());
            }
        }
    }
}
