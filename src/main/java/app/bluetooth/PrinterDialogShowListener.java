/*
 * Prepares the printer selection dialog when it appears. It collects paired Bluetooth devices that
 * look like printers into the BluetoothPrinterManager held by owner.target, auto-connects to the
 * last used one, and wires the three dialog buttons. A device is accepted by the serial-port UUID,
 * a printer-like name or an imaging class, and dropped outright by an audio/video, phone or
 * wearable class. The positive button starts disabled and is wired to PrintSettingsClickListener
 * with the form fields.
 */
package app.bluetooth;

import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.os.ParcelUuid;
import android.widget.AutoCompleteTextView;
import android.widget.RadioGroup;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.UUID;

import app.callbacks.PrinterScreen;
import app.listeners.CategoryClickHandler;

public final class PrinterDialogShowListener implements DialogInterface.OnShowListener {

    public final AutoCompleteTextView deviceDropdown;
    public final TextInputEditText nameInput;
    public final TextInputEditText addressInput;
    public final MaterialCheckBox saveCheckBox;
    public final TextInputEditText portInput;
    public final RadioGroup modeGroup;
    public final PrinterScreen owner;

    public PrinterDialogShowListener(PrinterScreen owner,
                              AutoCompleteTextView deviceDropdown,
                              TextInputEditText nameInput,
                              TextInputEditText addressInput,
                              MaterialCheckBox saveCheckBox,
                              TextInputEditText portInput,
                              RadioGroup modeGroup) {
        this.owner           = owner;
        this.deviceDropdown  = deviceDropdown;
        this.nameInput       = nameInput;
        this.addressInput    = addressInput;
        this.saveCheckBox    = saveCheckBox;
        this.portInput       = portInput;
        this.modeGroup       = modeGroup;
    }

    @Override
    public void onShow(DialogInterface calc) {
        BluetoothPrinterManager printer = (BluetoothPrinterManager) owner.target;
        // The buttons exist only after the dialog is shown, which is why they are fetched here and
        // why the manager guards them against null elsewhere.
        printer.neutralButton  = printer.permissionLauncher.getButton(DialogInterface.BUTTON_NEUTRAL);
        printer.negativeButton = printer.permissionLauncher.getButton(-2);
        printer.positiveButton = printer.permissionLauncher.getButton(DialogInterface.BUTTON_POSITIVE);
        // enableControls is the one method in the manager that turns it back on.
        printer.positiveButton.setEnabled(false);
        // The fallback is a string of digits, which never equals an address in the colon-separated
        // form getAddress returns, so with no saved address nothing is auto-connected.
        String deviceID = printer.printerHelper.prefs.getString(
                "print_device", String.valueOf(System.currentTimeMillis()));
        // devices and deviceNames are replaced on every show, so entries from an earlier show are
        // dropped from them.
        printer.deviceNames = new ArrayList<>();
        printer.devices = new ArrayList<>();
        BluetoothDevice preferredDevice = null;

        // Only paired devices are considered; no discovery scan runs here.
        for (BluetoothDevice device : printer.bluetoothAdapter.getBondedDevices()) {
            // Devices without a name are skipped, since the name is both listed and lowercased
            // below.
            if (device.getName() == null) {
                continue;
            }

            // Pass 1 — cek UUID SPP
            boolean isPrinter = false;
            // Any exception while reading UUIDs is swallowed and leaves the decision to the later
            // passes.
            try {
                ParcelUuid[] uuids = device.getUuids();
                if (uuids != null) {
                    for (ParcelUuid uuid : uuids) {
                        if (uuid.getUuid().equals(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"))) {
                            isPrinter = true;
                            break;
                        }
                    }
                }
            } catch (Exception ignored) {}

            // Pass 2 — cek nama
            if (!isPrinter) {
                // Substring match on the lowercased name. For example, "Kitchen Thermal" becomes
                // "kitchen thermal", contains "thermal", and is accepted unless its class excludes
                // it.
                String namaDevice = device.getName().toLowerCase();
                isPrinter = namaDevice.contains("printer")
                        || namaDevice.contains("pos")
                        || namaDevice.contains("mpt")
                        || namaDevice.contains("rpp")
                        || namaDevice.contains("innerprinter")
                        || namaDevice.contains("thermal");
            }

            // Pass 3 — cek BluetoothClass
            BluetoothClass btClass = device.getBluetoothClass();
            if (btClass != null) {
                int majorClass = btClass.getMajorDeviceClass();
                int deviceClass = btClass.getDeviceClass();

                boolean isKnownNonPrinter = (majorClass == 0x0400)  // AUDIO/VIDEO
                        || (majorClass == 0x0200)  // PHONE
                        || (majorClass == 0x0700); // WEARABLE

                // This exclusion runs last and overrides the UUID and name passes, so a phone
                // whose name contains "pos" is still dropped.
                if (isKnownNonPrinter) {
                    continue;
                }

                // 0x0600 major = IMAGING (printer, scanner, display)
                // 1664 = 0x0680, IMAGING dengan bit printer
                boolean isImagingPrinter = (majorClass == 0x0600)
                        || (deviceClass == 1664);
                // An imaging class accepts the device even when the UUID and name passes did not.
                if (isImagingPrinter) {
                    isPrinter = true;
                }
            }

            // isNewDevice drops a second entry with the same address. All three collections
            // receive the same name in the same order.
            if (isPrinter && BluetoothPrinterManager.isNewDevice(printer, device, printer.devices)) {
                printer.deviceNames.add(device.getName());
                printer.devices.add(device);
                printer.deviceAdapter.add(device.getName());
                // The first accepted device whose address equals the saved print_device value
                // becomes the auto-connect target.
                if (preferredDevice == null && device.getAddress().equals(deviceID)) {
                    preferredDevice = device;
                }
            }
        }

        // Called once after the loop rather than after each add.
        printer.deviceAdapter.notifyDataSetChanged();
        if (preferredDevice != null) {
            // Connects with retryCount 0 right away, which locks the dialog controls as described
            // in connect.
            printer.connect(preferredDevice, 0);
        }

        // Listeners are set on the buttons directly, which replaces the dialog's default click
        // handling that would dismiss it.
        printer.neutralButton.setOnClickListener(new app.listeners.OwnerClickListener(this, 9));

        printer.negativeButton.setOnClickListener(new CategoryClickHandler(this, 11));

        printer.positiveButton.setOnClickListener(new PrintSettingsClickListener(
                this,
                deviceDropdown,
                nameInput,
                addressInput,
                saveCheckBox,
                portInput,
                modeGroup));
    }
}
