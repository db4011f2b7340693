/*
 * Handles clicks on the transaction details screen with a text fixed at construction. Action 0
 * treats an empty text as a request to reorder through QuickOrderDialog and a non-empty text as a
 * URL to open. Every other action passes the text to prefs.openUrl, even when it is empty.
 */
package app.listeners;

import android.view.View;

import app.bluetooth.QuickOrderDialog;
import app.callbacks5.CallbackDispatcher;
import com.w38s.TransactionDetailsActivity;

public final class TransactionClickListener2 implements View.OnClickListener {
    public final int action;
    public final TransactionDetailsActivity activity;
    public final String text;

    public TransactionClickListener2(TransactionDetailsActivity transactionDetailsActivity, String str, int i) {
        this.action = i;
        this.activity = transactionDetailsActivity;
        this.text = str;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int action = this.action;
        String text = this.text;
        TransactionDetailsActivity transactionDetailsActivity = this.activity;
        switch (action) {
            case 0: {
                int defaultFlag = TransactionDetailsActivity.DEFAULT_FLAG;
                // text must not be null here, since isEmpty is called on it.
                if (text.isEmpty()) {
                    QuickOrderDialog quickOrderDialog = new QuickOrderDialog(transactionDetailsActivity, transactionDetailsActivity.transaction.voucherId);
                    // The dialog is built for the transaction's voucher, and optionsPicker is set
                    // to CallbackDispatcher mode 23 before openOrder runs.
                    quickOrderDialog.optionsPicker = new CallbackDispatcher(transactionDetailsActivity, 23);
                    String productId = transactionDetailsActivity.transaction.productId;
                    // With a product id the order opens with empty fields; without one it is
                    // prefilled with the transaction's phone.
                    if (productId != null && !productId.isEmpty()) {
                        quickOrderDialog.openOrder("", "");
                        return;
                    } else {
                        quickOrderDialog.openOrder(transactionDetailsActivity.transaction.phone, "");
                        return;
                    }
                }
                transactionDetailsActivity.prefs.openUrl(text);
                return;
            }
            default: {
                int defaultFlag = TransactionDetailsActivity.DEFAULT_FLAG;
                transactionDetailsActivity.prefs.openUrl(text);
                return;
            }
        }
    }
}
