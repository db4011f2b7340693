/*
 * Builds and shows one of two Bluetooth error dialogs with MaterialAlertBuilder when run. Kind 0
 * explains that the Bluetooth permission was refused and offers a settings button; any other kind
 * reports Bluetooth as disabled and offers a retry. Since it creates and shows a dialog, it has to
 * run on the UI thread.
 */
package app.bluetooth;

import com.orderkuota.app.R;

import app.listeners.BaseActivity;
import app.bluetooth.DialogButtonListener;
import app.ui.DialogActionListener;
import app.ui.DialogDismissListener2;

public final class ErrorDialogTask implements Runnable {
    public final int kind;
    public final BluetoothPrinterManager printer;
    public final BaseActivity activity;


    public ErrorDialogTask(BluetoothPrinterManager printer, BaseActivity activity, int kind) {
        this.kind = kind;
        this.printer = printer;
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        switch (kind) {
            case 0:
                final BaseActivity baseActivity = activity;

                final MaterialAlertBuilder builder = new MaterialAlertBuilder(baseActivity);
                builder.setTitleResource(R.string.request_permission);
                builder.setMessageWithFont(baseActivity.getString(R.string.permission_bluetooth_rejected_message));
                // The settings action is handed to DialogActionListener with code 5, together with
                // the printer and the activity.
                builder.setPositiveButtonResource(R.string.settings, new DialogActionListener(printer, baseActivity, 5));
                builder.setNegativeButtonResource(R.string.close, new DialogDismissListener2(9));
                builder.show();
                return;

            default:
                final BaseActivity baseActivity2 = activity;

                final MaterialAlertBuilder alert = new MaterialAlertBuilder(baseActivity2);
                alert.setTitleResource(R.string.error);
                alert.setMessageWithFont(baseActivity2.getString(R.string.bluetooth_disabled));
                // Retry starts a new scan on the same printer manager that was given to this task.
                alert.setPositiveButtonResource(R.string.retry, (dialogInterface, which) -> printer.startScan());
                alert.setNegativeButtonResource(R.string.close, new DialogDismissListener2(9));
                alert.show();
                return;
        }
    }
}
