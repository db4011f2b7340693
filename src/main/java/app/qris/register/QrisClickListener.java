package app.qris.register;

import android.view.View;

import com.w38s.qris.QRISMerchantActivity;

/** Print button of the merchant QR sheet: opens the printer dialog, whose connection prints the QR. */
public final class QrisClickListener implements View.OnClickListener {
    public final QRISMerchantActivity activity;
    public final int kind;

    public QrisClickListener(QRISMerchantActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        activity.printerHelper.startScan();
    }
}
