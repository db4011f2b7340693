package app.listeners;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.IntentFilter;
import android.view.View;

import com.w38s.RekapMenuActivity;

import app.bluetooth.BluetoothPrinterManager;
import app.bluetooth.PrinterDialogShowListener;
import app.ui.AppReceiver;

/**
 * Click listener keyed by (owner, kind). Kind 4: the "Komisi" button of RekapMenuActivity opens
 * the commission page like the downline button opens its own. Kind 9: the refresh button of the
 * print dialog searches for printers; AppReceiver (kind 8, owner this) follows the discovery and
 * unregisters itself when it ends.
 */
public final class OwnerClickListener implements View.OnClickListener {
    public final Object b;
    public final int kind;

    public OwnerClickListener(Object owner, int kind) {
        this.b = owner;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 4) {
            ((RekapMenuActivity) b).prefs.openUrl("/akun/komisi/app");
            return;
        }
        BluetoothPrinterManager printer = (BluetoothPrinterManager) ((PrinterDialogShowListener) b).owner.target;
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        AppReceiver receiver = new AppReceiver(this, 8);
        printer.activity.registerReceiver(receiver, filter);
        try {
            printer.bluetoothAdapter.startDiscovery();
        } catch (SecurityException e) {
            printer.activity.unregisterReceiver(receiver);
            app.network.AppToast.showError(printer.activity, e.getMessage());
        }
    }
}
