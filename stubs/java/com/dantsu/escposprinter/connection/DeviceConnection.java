// Stand-in for com.github.DantSu:ESCPOS-ThermalPrinter-Android (DeviceConnection), which the registry does not serve.
package com.dantsu.escposprinter.connection;

public abstract class DeviceConnection {
}
