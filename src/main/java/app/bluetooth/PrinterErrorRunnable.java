/*
 * Shows Bluetooth printer outcomes on the printer manager's activity, one per action code. Code 0
 * is an alert that Bluetooth is unsupported, code 1 re-enables the controls, and codes 2 and 3
 * hide the progress and show a connect-failure toast marked RC001 or RC002. Any other code shows
 * an alert asking the user to contact customer service, citing BT001.
 */
package app.bluetooth;

import com.orderkuota.app.R;

import app.network.AppToast;
import app.ui.DialogDismissListener2;

public final class PrinterErrorRunnable implements Runnable {
    public final int action;
    public final BluetoothPrinterManager printer;

    public PrinterErrorRunnable(BluetoothPrinterManager printerManager, int i) {
        this.action = i;
        this.printer = printerManager;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                MaterialAlertBuilder materialAlertBuilder = new MaterialAlertBuilder(this.printer.activity);
                materialAlertBuilder.setTitleResource(R.string.error);
                materialAlertBuilder.setMessageWithFont("Perangkat kamu tidak mendukung bluetooth.");
                // Both alerts offer only a close button, handled by DialogDismissListener2 with
                // code 9.
                materialAlertBuilder.setNegativeButtonResource(R.string.close, new DialogDismissListener2(9));
                materialAlertBuilder.show();
                return;
            case 1:
                this.printer.enableControls();
                return;
            case 2:
                BluetoothPrinterManager printerManager = this.printer;
                // Progress is hidden before the toast, so the failure does not leave the spinner
                // showing.
                printerManager.hideProgress();
                AppToast.showError(printerManager.activity, "Gagal terhubung ke printer. [RC001]");
                return;
            case 3:
                BluetoothPrinterManager printerManager2 = this.printer;
                printerManager2.hideProgress();
                AppToast.showError(printerManager2.activity, "Gagal terhubung ke printer. [RC002]");
                return;
            default:
                MaterialAlertBuilder materialAlertBuilder2 = new MaterialAlertBuilder(this.printer.activity);
                materialAlertBuilder2.setTitleResource(R.string.error);
                materialAlertBuilder2.setMessageWithFont("Mohon menghubungi Customer Service untuk memberitahu kesalahan ini, kode kesalahan [BT001]");
                materialAlertBuilder2.setNegativeButtonResource(R.string.close, new DialogDismissListener2(9));
                materialAlertBuilder2.show();
                return;
        }
    }
}
