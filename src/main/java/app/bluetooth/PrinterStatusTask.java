/*
 * Shows a toast for the printer settings dialog when run: action 0 reports that the printer is not
 * connected, any other action asks the user to wait. Both take the activity from the
 * BluetoothPrinterManager in controller.owner.target.
 */
package app.bluetooth;

import com.orderkuota.app.R;

import app.network.AppToast;

public final class PrinterStatusTask implements Runnable {
    public final  int action;
    public final PrinterDialogShowListener controller;

    public PrinterStatusTask(PrinterDialogShowListener controller, int action) {
        this.action = action;
        this.controller = controller;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                AppToast.showError(((BluetoothPrinterManager) controller.owner.target).activity, "Printer tidak terhubung");
                return;
            default:
                BluetoothPrinterManager bluetoothPrinterManager = (BluetoothPrinterManager) controller.owner.target;
                AppToast.showInfo(bluetoothPrinterManager.activity, bluetoothPrinterManager.activity.getString(R.string.please_wait_));
                return;
        }
    }
}
