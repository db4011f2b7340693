/*
 * Button handler for CustomPaymentDialog. Mode 0 dismisses the sheet. Any other mode passes the
 * adapter's selected account to the dialog's listener.
 */
package app.bluetooth;

import android.view.View;

import app.model3.PaymentAccount;

public final class SheetClickListener implements View.OnClickListener {

    public final int mode;
    public final CustomPaymentDialog owner;

    public SheetClickListener(CustomPaymentDialog owner, int s) {
        this.mode = s;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        switch (this.mode) {
            case 0 -> {
                this.owner.dismiss();
            }
            default -> {
                CustomPaymentDialog thiz = this.owner;
                PaymentAccount account = thiz.paymentAdapter.findSelectedItem();
                // With nothing selected the click does nothing. In either case the sheet is not
                // dismissed here.
                if (account != null) {
                    thiz.listener.onPaymentSelected(account);
                }
            }
        }
    }
}
