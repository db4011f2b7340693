// Stand-in for com.github.DantSu:ESCPOS-ThermalPrinter-Android (BluetoothConnection), which the registry does not serve.
package com.dantsu.escposprinter.connection.bluetooth;

import android.bluetooth.BluetoothDevice;

import com.dantsu.escposprinter.connection.DeviceConnection;

public class BluetoothConnection extends DeviceConnection {
    public BluetoothConnection(BluetoothDevice device) {
    }
}
