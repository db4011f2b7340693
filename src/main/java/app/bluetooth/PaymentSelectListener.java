/*
 * Receives the payment account confirmed in CustomPaymentDialog.
 */
package app.bluetooth;

import app.model3.PaymentAccount;

public interface PaymentSelectListener {
    void onPaymentSelected(PaymentAccount account);
}
