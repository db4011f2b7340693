/*
 * Runs one step of a Bluetooth printer connection, chosen by type: 0 waits one second, 1 asks the
 * manager to connect again with a higher retry count, and any other value opens the socket. The
 * socket lives in the manager's shared socket field, and outcomes reach the UI thread as
 * PrinterErrorRunnable codes.
 */
package app.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;

import java.io.IOException;
import java.util.UUID;

public final class ConnectRunnable implements Runnable {
    public final int type;
    public final BluetoothPrinterManager manager;
    public final BluetoothDevice device;
    public final int retries;

    public ConnectRunnable(BluetoothPrinterManager m, BluetoothDevice b, int con, int type) {
        this.type = type;
        manager = m;
        device = b;
        retries = con;
    }

    @Override
    public final void run() {
        switch (type) {
        case 0 -> {
            // time retry connecting
            Handler handler = new Handler();
            // Handler() binds to the calling thread's looper; type 0 is posted through
            // runOnUiThread, so the delayed retry runs on the main thread.
            handler.postDelayed(new ConnectRunnable(manager,device,retries, 1), 1000);
        }
        case 1 -> {
            // retrying connection
            int retryPlus = retries + 1;
            manager.connect(device, retryPlus);
        }
        default -> {
            boolean isConnected;
            Activity activity = manager.activity;
            // Serial Port Profile UUID
            UUID PRINTER_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
            try {
                manager.socket = device.createRfcommSocketToServiceRecord(PRINTER_UUID);
                manager.socket.connect();
                isConnected = manager.socket.isConnected();
                if (isConnected) {
                    activity.runOnUiThread(new PrinterErrorRunnable(manager, 1));
                } else {
                    closeSocket();
                    activity.runOnUiThread(new PrinterErrorRunnable(manager, 2));
                }
            } catch (IOException ex2) {
                closeSocket();
                // With retries 0 or 1 a failure leads to connect(device, retries + 1) one second
                // later; from 2 upward, code 3 is reported instead.
                if (retries <= 1) {
                    activity.runOnUiThread(new ConnectRunnable(manager, device, retries, 0));
                } else {
                    activity.runOnUiThread(new PrinterErrorRunnable(manager, 3));
                }
            }
        }
        }
    }

    /**
     * Close errors are ignored and the field is cleared, so the manager never keeps a failed
     * socket.
     */
    private void closeSocket() {
        if (manager.socket != null) {
            try {
                manager.socket.close();
            } catch (IOException ignored) {
            }
            manager.socket = null;
        }
    }
}
