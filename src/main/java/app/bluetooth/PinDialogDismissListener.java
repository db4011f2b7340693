/*
 * Runs PaymentForm's follow-up when one of its dialogs closes, chosen by action code: reopen the
 * order dialog, clear a field on the form, or restore the dimming.
 */
package app.bluetooth;

import android.content.DialogInterface;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dismiss handlers for PaymentForm dialogs, with action selecting the behaviour. Codes 0 and 2
 * reopen the order dialog.
 */
public final class PinDialogDismissListener implements DialogInterface.OnDismissListener {
    public final PaymentForm pinDialog;
    public final int        action;

    public PinDialogDismissListener(PaymentForm pinDialog, int action) {
        this.action = action;
        this.pinDialog = pinDialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (action) {
            case 0:
                pinDialog.showOrderDialog();
                return;
            case 1:
                // Only clears matchedChecker; no dialog is reopened.
                pinDialog.matchedChecker = null;
                return;
            case 2:
                PaymentForm orderFlow = pinDialog;
                // dispatcher is cleared before the order dialog is rebuilt.
                orderFlow.dispatcher = null;
                orderFlow.showOrderDialog();
                return;
            default:
                PaymentForm pinDialog2 = pinDialog;

                Window window = pinDialog2.dialog.getWindow();
                if (window != null) {
                    // Restores the dim that PinDialogClickListener action 6 removed before showing
                    // the payment dialog.
                    window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                }
                return;
        }
    }

}
