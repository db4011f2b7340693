package printing;

import android.bluetooth.BluetoothSocket;
import android.view.View;

import com.google.android.gms.common.api.internal.g0_2;
import com.w38s.SendMoneyDetailsActivity;

import app.bluetooth.ConnectionCallback;
import app.network.AppToast;
import app.ui.PrintTask;

/**
 * Printer connection callback of the send-money receipt (kind 21): once the printer socket is
 * connected, the receipt is printed off the UI thread; a failure is shown as a toast.
 */
public final class PrinterCallback implements ConnectionCallback {
    public final Object owner;
    public final int kind;

    public PrinterCallback(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onSocketConnected(BluetoothSocket socket, g0_2 printSettings) {
        SendMoneyDetailsActivity activity = (SendMoneyDetailsActivity) owner;
        new Thread(() -> {
            try {
                PrintTask.printReceipt(activity, socket, printSettings, SendMoneyDetailsActivity.buildReceipt(activity));
            } catch (Exception e) {
                activity.runOnUiThread(() -> AppToast.showError(activity, String.valueOf(e.getMessage())));
            }
        }).start();
    }

    @Override
    public View wrapView(View view) {
        return view;
    }
}
