/*
 * Runs Bluetooth printing for one activity and formats text for the printer. startScan checks for
 * an adapter, runtime permissions and whether Bluetooth is on, then posts PrinterScreen case 23 to
 * the UI thread. The permission and enable requests it may launch are registered in the
 * constructor, and their results go to PermissionCallback cases 0 and 1. When the dialog shows,
 * PrinterDialogShowListener fills devices, deviceNames and deviceAdapter, takes the dialog buttons
 * and may call connect. connect locks the controls and opens a connection on a background thread,
 * and enableControls or hideProgress unlock them. The static helpers build fixed-width text rows
 * with AppStore.wrapText.
 */
package app.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ProgressBar;

import com.google.android.material.textfield.TextInputLayout;

import java.io.IOException;
import java.util.ArrayList;

import app.callbacks.PrinterScreen;
import app.listeners.BaseActivity;
import app.model3.AppStore;
import app.listing.TaskDispatcher;
import androidx.core.content.ContextCompat;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;

public final class BluetoothPrinterManager {

    /**
     * Device picker in the print dialog. hideProgress clears it without a null check, so it must
     * be set before that method is called.
     */
    public AutoCompleteTextView deviceDropdown;
    /**
     * Current connection. connect reuses it when it is open to the same address, and closes it
     * before connecting to another device.
     */
    public BluetoothSocket socket;
    /**
     * Starts empty; PrinterDialogShowListener adds the names of the paired devices it accepts.
     */
    public final ArrayAdapter deviceAdapter;
    /**
     * Filled together with deviceNames by PrinterDialogShowListener, so index k here matches the
     * name at index k there.
     */
    public ArrayList devices;
    public ArrayList deviceNames;
    /**
     * Null on hardware without Bluetooth, as getDefaultAdapter returns. startScan checks for this,
     * and connect and the dialog listener rely on startScan having passed.
     */
    public final BluetoothAdapter bluetoothAdapter;

    public final BaseActivity activity;
    public final AppStore printerHelper;

    public int state = 0;
    /** Top margin of the devices field in the print dialog, applied by ConnectionCallback.wrapView. */
    public int marginTop;

    public ConnectionCallback connectionCallback;

    /**
     * Both launchers are null when registration failed in the constructor. startScan and
     * requestEnable then post PrinterErrorRunnable case 4 instead.
     */
    public final ActivityResultLauncher permissionRequest;
    public final ActivityResultLauncher enableRequest;
    /**
     * An AlertDialog; PrinterDialogShowListener reads its neutral, negative and positive buttons
     * from it in onShow.
     */
    public AlertDialog permissionLauncher;

    /**
     * Null until the dialog has shown, which is why every use in this class is guarded.
     */
    public Button negativeButton;
    public Button neutralButton;
    public Button positiveButton;
    public ProgressBar progressBar;
    public TextInputLayout deviceLayout;

    // Returns false when a device with the same address is already in the list
    public static boolean isNewDevice(BluetoothPrinterManager mgr, BluetoothDevice device, ArrayList devices) {
        // A null list counts as holding no devices. Otherwise a linear scan compares addresses, so
        // two devices with the same name but different addresses are both new.
        if (devices != null) {
            int i = 0;

            for (int size = devices.size(); i < size; ++i) {
                if (((BluetoothDevice) devices.get(i)).getAddress().equals(device.getAddress())) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Splits on newlines, wraps each line with AppStore.wrapText at width 32, and rejoins every
     * trimmed piece behind a newline; the final trim drops the first newline. Example: "A\nB"
     * returns "A\nB" when wrapText leaves both lines as they are.
     */
    public static String wrapLines(String input) {
        StringBuilder result = new StringBuilder();
        String[] lines = input.split("\n");

        for (String line : lines) {
            String wrapped = AppStore.wrapText(32, line.trim());
            String[] wrappedSplit = wrapped.split("\n");

            for (String wrappedLine : wrappedSplit) {
                result.append("\n");
                result.append(wrappedLine.trim());
            }
        }

        return result.toString().trim();
    }

    /**
     * Builds one "label : value" row. The label is padded or cut to 11 characters and followed by
     * " : ", so the value starts at column 14. The value is wrapped at width 18 and later pieces
     * get 14 spaces to sit under it, so 14 + 18 = 32 columns. Example: "Total" becomes "Total"
     * plus six spaces. The row always ends with a newline.
     */
    public static String formatLabeledLine(String label, String value) {
        StringBuilder result = new StringBuilder();
        String paddedLabel = label + "           ";
        result.append(paddedLabel.substring(0, 11));
        result.append(" : ");
        String wrapped = AppStore.wrapText(18, value);
        if (wrapped.contains("\n")) {
            String[] parts = wrapped.split("\n");

            for (int i = 0; i < parts.length; ++i) {
                if (i == 0) {
                    result.append(parts[i].trim());
                } else {
                    String continuation = "              " + parts[i].trim();
                    result.append("\n");
                    result.append(continuation);
                }
            }
        } else {
            // A single-line result is appended untrimmed, unlike the first piece of a wrapped
            // value.
            result.append(wrapped);
        }

        result.append("\n");
        return result.toString();
    }

    /**
     * Wraps each line at width 44. Unless noIndent is set, every piece gets two spaces on both
     * sides, giving 48 columns. The final trim removes the first piece's leading spaces and the
     * last piece's trailing spaces, so only the leading two are put back.
     */
    public static String formatIndentedText(String text, boolean noIndent) {
        StringBuilder result = new StringBuilder();
        String[] lines = text.split("\n");

        for (String line : lines) {
            String wrapped = AppStore.wrapText(44, line.trim());
            String[] wrappedSplit = wrapped.split("\n");

            for (String wrappedLine : wrappedSplit) {
                result.append("\n");
                if (!noIndent) {
                    result.append("  ");
                }

                result.append(wrappedLine.trim());
                if (!noIndent) {
                    result.append("  ");
                }
            }
        }

        String content = result.toString().trim();
        if (noIndent) {
            return content;
        }

        return "  " + content;
    }

    /**
     * Wider form of formatLabeledLine. Two leading spaces, a label padded or cut to 14 characters
     * and " : " put the value at column 2 + 14 + 3 = 19, matching the indent of continuation
     * lines. Two spaces are added to the value before wrapping at width 25, and each output line
     * ends with two spaces before the final newline.
     */
    public static String formatWideLabeledLine(String label, String value) {
        StringBuilder result = new StringBuilder();
        result.append("  ");
        String paddedLabel = label + "              ";
        result.append(paddedLabel.substring(0, 14));
        result.append(" : ");
        String wrapped = AppStore.wrapText(25, value + "  ");
        if (wrapped.contains("\n")) {
            String[] parts = wrapped.split("\n");

            for (int i = 0; i < parts.length; ++i) {
                if (i == 0) {
                    result.append(parts[i].trim());
                    result.append("  ");
                } else {
                    String continuation = "                   " + parts[i].trim();
                    result.append("\n");
                    result.append(continuation);
                    result.append("  ");
                }
            }
        } else {
            result.append(wrapped.trim());
            result.append("  ");
        }

        result.append("\n");
        return result.toString();
    }

    /**
     * Must run on the UI thread because it changes views directly. It locks the dialog controls
     * and shows progress, while ConnectRunnable makes the connection on a new thread and receives
     * retryCount unchanged.
     */
    public void connect(BluetoothDevice device, int retryCount) {
        this.activity.runOnUiThread(new TaskDispatcher(this, device, 10));
        if (this.progressBar != null) {
            this.progressBar.setVisibility(View.VISIBLE);
        }
        if (this.neutralButton != null) {
            this.neutralButton.setEnabled(false);
        }
        if (this.negativeButton != null) {
            this.negativeButton.setEnabled(false);
        }
        if (this.positiveButton != null) {
            this.positiveButton.setEnabled(false);
        }
        if (this.deviceLayout != null) {
            this.deviceLayout.setEnabled(false);
        }
        // Discovery is stopped first because an ongoing scan slows a Bluetooth connection attempt.
        if (this.bluetoothAdapter.isDiscovering()) {
            this.bluetoothAdapter.cancelDiscovery();
        }
        if (this.socket != null) {
            if (this.socket.isConnected()) {
                // Already connected to the same printer
                if (this.socket.getRemoteDevice().getAddress().equals(device.getAddress())) {
                    // Only the lock is undone here. The current socket stays in use and no thread
                    // is started.
                    this.enableControls();
                    return;
                }

                // A socket to another device is closed and a background thread waits one second
                // before the new attempt.
                final BluetoothSocket oldSocket = this.socket;
                (new Thread(() -> {
                    // If close throws, the sleep is skipped and the new attempt starts at once. An
                    // interrupt restores the flag and also falls through to the attempt.
                    try {
                        oldSocket.close();
                        Thread.sleep(1000L);
                    } catch (IOException ignored) {
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                    new ConnectRunnable(this, device, retryCount, 2).run();
                })).start();
                return;
            }

            (new Thread(new ConnectRunnable(this, device, retryCount, 2))).start();
        } else {
            (new Thread(new ConnectRunnable(this, device, retryCount, 2))).start();
        }
    }

    /** Starts printing: the same flow as startScan (permissions, device pick, connect, then connectionCallback). */
    public void print() {
        startScan();
    }

    /**
     * Checks run in this order: adapter present, then both BLUETOOTH_CONNECT and BLUETOOTH_SCAN
     * granted on API 31 and up (0 is PERMISSION_GRANTED), then Bluetooth on. PrinterScreen case 23
     * is posted only when all of them pass. Below API 31 these runtime permissions do not exist,
     * so only the enabled check applies.
     */
    public void startScan() {
        BaseActivity host = this.activity;
        // A missing adapter posts PrinterErrorRunnable case 0.
        if (this.bluetoothAdapter == null) {
            PrinterErrorRunnable noAdapterTask = new PrinterErrorRunnable(this, 0);
            host.runOnUiThread(noAdapterTask);
        } else if (Build.VERSION.SDK_INT >= 31) {
            if (ContextCompat.checkSelfPermission(host, "android.permission.BLUETOOTH_CONNECT") == 0 && ContextCompat.checkSelfPermission(host, "android.permission.BLUETOOTH_SCAN") == 0) {
                if (!this.bluetoothAdapter.isEnabled()) {
                    this.requestEnable();
                } else {
                    host.runOnUiThread(new PrinterScreen(this, 23));
                }
            } else if (this.permissionRequest != null) {
                // The result of this request arrives at PermissionCallback case 0, registered in
                // the constructor.
                this.permissionRequest.launch(new String[]{"android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN"});
            } else {
                PrinterErrorRunnable errorTask = new PrinterErrorRunnable(this, 4);
                host.runOnUiThread(errorTask);
            }

        } else {
            if (!this.bluetoothAdapter.isEnabled()) {
                this.requestEnable();
            } else {
                host.runOnUiThread(new PrinterScreen(this, 23));
            }

        }
    }

    /**
     * Asks the user to turn Bluetooth on; the result goes to PermissionCallback case 1. Without a
     * launcher, the same case 4 error as in startScan is posted.
     */
    public void requestEnable() {
        if (this.enableRequest != null) {
            this.enableRequest.launch(new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE"));
        } else {
            PrinterErrorRunnable errorTask = new PrinterErrorRunnable(this, 4);
            this.activity.runOnUiThread(errorTask);
        }

    }

    /**
     * Unlike enableControls, this leaves the positive button disabled and clears the chosen
     * device. Passing false to setText keeps the filtered dropdown from opening.
     */
    public void hideProgress() {
        if (this.progressBar != null) {
            this.progressBar.setVisibility(View.GONE);
        }

        if (this.deviceLayout != null) {
            this.deviceLayout.setEnabled(true);
        }

        if (this.neutralButton != null) {
            this.neutralButton.setEnabled(true);
        }

        if (this.negativeButton != null) {
            this.negativeButton.setEnabled(true);
        }

        this.deviceDropdown.setText("", false);
    }

    /**
     * Undoes every lock set by connect, including the positive button. connect calls it when the
     * requested device is already connected.
     */
    public void enableControls() {
        if (this.progressBar != null) {
            this.progressBar.setVisibility(View.GONE);
        }

        if (this.deviceLayout != null) {
            this.deviceLayout.setEnabled(true);
        }

        if (this.neutralButton != null) {
            this.neutralButton.setEnabled(true);
        }

        if (this.negativeButton != null) {
            this.negativeButton.setEnabled(true);
        }

        if (this.positiveButton != null) {
            this.positiveButton.setEnabled(true);
        }

    }

    /**
     * Must be built before the activity reaches STARTED, because registerForActivityResult throws
     * after that and the catch then leaves both launchers null.
     */
    public BluetoothPrinterManager(BaseActivity activity) {
        AppStore helper = AppStore.instanceFromActivity(activity);
        this.printerHelper = helper;
        this.activity = activity;
        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Raw adapter over its own empty list; items are added later through deviceAdapter.add.
        ArrayAdapter adapter = new ArrayAdapter(this.activity, android.R.layout.simple_spinner_dropdown_item, new ArrayList());
        this.deviceAdapter = adapter;

        ActivityResultLauncher permissionResult;
        ActivityResultLauncher enableResult;
        try {
            ActivityResultContracts.RequestMultiplePermissions permissionContract = new ActivityResultContracts.RequestMultiplePermissions();
            PermissionCallback permissionCallback = new PermissionCallback(this, activity, 0);
            permissionResult = activity.registerForActivityResult(permissionContract, permissionCallback);
            ActivityResultContracts.StartActivityForResult enableContract = new ActivityResultContracts.StartActivityForResult();
            PermissionCallback enableCallback = new PermissionCallback(this, activity, 1);
            enableResult = activity.registerForActivityResult(enableContract, enableCallback);
        } catch (Exception ignored) {
            permissionResult = null;
            enableResult = null;
        }

        this.permissionRequest = permissionResult;
        this.enableRequest = enableResult;
    }
}
