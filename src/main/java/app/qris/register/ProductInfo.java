package app.qris.register;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.w38s.qris.QRISMerchantActivity;

import app.model3.AppStore;
import app.model3.Transaction;
import app.network.AppToast;

/**
 * Listens, while a merchant QR is shown, for the payment broadcast (QRIS_MERCHANT_NOTIFICATION
 * with the paid "amount"). A payment of the QR's amount closes the QR sheet with a success
 * message and stops listening.
 */
public final class ProductInfo extends BroadcastReceiver {
    public final QRISMerchantActivity activity;
    public final Transaction transaction;
    public final View view;

    public ProductInfo(QRISMerchantActivity activity, Transaction transaction, View view) {
        this.activity = activity;
        this.transaction = transaction;
        this.view = view;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        long paid = intent.getLongExtra("amount", -1L);
        String digits = transaction.amount == null ? "" : transaction.amount.replaceAll("\\D", "");
        if (digits.isEmpty() || paid != Long.parseLong(digits)) {
            return;
        }
        try {
            activity.unregisterReceiver(this);
        } catch (IllegalArgumentException ignored) {
            // already unregistered
        }
        activity.notificationReceiver = null;
        AppToast.showSuccess(activity, "Pembayaran " + AppStore.formatRupiah(paid) + " diterima");
        if (activity.qrDialog != null && activity.qrDialog.isShowing()) {
            activity.qrDialog.dismiss();
        }
    }
}
