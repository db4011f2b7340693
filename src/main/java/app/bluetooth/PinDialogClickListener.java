/*
 * Routes taps in PaymentForm's dialogs by action code: closing them, starting payment or the PIN
 * step, opening the forgot-PIN settings screen, or showing the payment dialog on top. Whether the
 * dismiss listener is cleared before dismissing decides whether that listener still runs
 * afterwards.
 */
package app.bluetooth;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.model3.Product;

import com.w38s.SettingsActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * One click listener for PaymentForm's dialogs, with action selecting the behaviour. Unknown codes
 * close the dialog through dismissDialog.
 */
public final class PinDialogClickListener implements View.OnClickListener {
    public final PaymentForm pinDialog;
    public final int        action;

    public PinDialogClickListener(PaymentForm pinDialog, int action) {
        this.action = action;
        this.pinDialog = pinDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                // Codes 0, 1 and 5 each only dismiss, so whatever dismiss listener the dialog
                // holds still runs.
                pinDialog.dialog.dismiss();
                return;
            case 1:
                pinDialog.dialog.dismiss();
                return;
            case 2:
                PaymentForm orderFlow = pinDialog;
                // A PIN is asked only when enabled, not entered yet and the product has stock.
                if (orderFlow.pin != null || !(Boolean) orderFlow.apiClient.getConfig(Boolean.FALSE, "enable_pin_trx")) {
                    // Example: a PIN already entered, or enable_pin_trx off, pays straight away
                    // with the selected product id.
                    orderFlow.payWithEmoney(orderFlow.selectedProduct.id);
                    return;
                }
                Product topUpProduct = orderFlow.selectedProduct;
                // With no product selected there is nothing to pay; one with no stock skips the PIN step.
                if (topUpProduct == null) {
                    return;
                }
                if (!topUpProduct.available) {
                    orderFlow.payWithEmoney(orderFlow.selectedProduct.id);
                    return;
                }
                orderFlow.dismissDialog();
                orderFlow.showPinDialog();
                return;
            case 3:
                PaymentForm orderFlow2 = pinDialog;
                BottomSheetDialog bottomSheetDialog = orderFlow2.dialog;
                if (orderFlow2.pinRequired) {
                    // Removing the listener first means no dismiss handler runs when a PIN is
                    // required; otherwise the handler still runs.
                    bottomSheetDialog.setOnDismissListener(null);
                    bottomSheetDialog.dismiss();
                    return;
                }
                bottomSheetDialog.dismiss();
                return;
            case 4:
                PaymentForm orderFlow3 = pinDialog;
                // Cleared before dismissing so no dismiss handler runs when leaving for the
                // settings screen, which gets the forgot_pin extra set to true.
                orderFlow3.dialog.setOnDismissListener(null);
                orderFlow3.dismissDialog();
                Activity activity = orderFlow3.activity;
                activity.startActivity(new Intent(activity, SettingsActivity.class).putExtra("forgot_pin", true));
                return;
            case 5:
                pinDialog.dialog.dismiss();
                return;
            case 6:
                PaymentForm orderFlow4 = pinDialog;
                Window window = orderFlow4.dialog.getWindow();
                if (window != null) {
                    // Drops the dim behind the current dialog while the payment dialog shows over
                    // it; PinDialogDismissListener's default case adds the flag back.
                    window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                }
                orderFlow4.paymentDialog.show();
                return;
            default:
                pinDialog.dismissDialog();
                return;
        }
    }
}
