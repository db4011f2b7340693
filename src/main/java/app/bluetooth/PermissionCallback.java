/*
 * Handles results for the Bluetooth printer manager: type 0 receives a permission-request map, any
 * other type an ActivityResult. Success starts the manager's scan, and failure posts an
 * ErrorDialogTask to the UI thread, code 0 for denied permissions and 1 for a rejected activity
 * result.
 */
package app.bluetooth;

import app.listeners.BaseActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import java.util.Map;

public final class PermissionCallback implements ActivityResultCallback {
    public final int type;
    public final BluetoothPrinterManager manager;
    public final BaseActivity activity;

    public PermissionCallback(BluetoothPrinterManager m, BaseActivity a, int type) {
        this.type = type;
        manager = m;
        activity = a;
    }

    @Override
    public final void onActivityResult(Object obj) {
        switch (type) {
        case 0 -> {
            // permission request result
            Map<String, Boolean> map = (Map) obj;
            // Both BLUETOOTH_CONNECT and BLUETOOTH_SCAN must map to TRUE; a missing key gives
            // null, which counts as denied.
            boolean passedScan = Boolean.TRUE.equals(map.get(android.Manifest.permission.BLUETOOTH_CONNECT))
                    && Boolean.TRUE.equals(map.get(android.Manifest.permission.BLUETOOTH_SCAN));
            if (passedScan) {
                manager.startScan();
            } else {
                activity.runOnUiThread(new ErrorDialogTask(manager, activity, 0));
            }
        }
        default -> {
            // activity result; -1 is RESULT_OK
            boolean passed = ((ActivityResult) obj).getResultCode() == -1;
            if (passed) {
                manager.startScan();
            } else {
                activity.runOnUiThread(new ErrorDialogTask(manager, activity, 1));
            }
        }

        }
    }
}
