/*
 * Builds and shows the printer dialog of a BluetoothPrinterManager. For kind 13 it instead
 * rethrows a stored exception, wrapped in a RuntimeException. The printer path inflates the dialog
 * layout and lets the manager's connectionCallback replace that view. It then stores the device
 * dropdown, its layout, the progress bar and the dialog back into the manager, so later code can
 * reach them. Paper size, header and footer start from saved preferences. The buttons get no
 * listeners here; PrinterDialogShowListener receives this runnable and the form fields once the
 * dialog shows.
 */
package app.callbacks;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.orderkuota.app.R;

import app.bluetooth.BluetoothPrinterManager;
import app.bluetooth.MaterialAlertBuilder;
import app.bluetooth.PrinterDialogShowListener;
import app.listeners.BaseActivity;
import app.ui.ItemClickListener2;

/**
 * Runnable on the UI thread. Kind 23: opens the print dialog of a BluetoothPrinterManager
 * (print_share_dialog; the screen's ConnectionCallback fills its own fields first), whose buttons
 * PrinterDialogShowListener wires. Kind 13: rethrows an error of a background thread on the
 * thread that runs it.
 */
public final class PrinterScreen implements Runnable {
    public final Object target;
    public final int kind;

    public PrinterScreen(BluetoothPrinterManager manager, int kind) {
        this.target = manager;
        this.kind = kind;
    }

    public PrinterScreen(Exception error, int kind) {
        this.target = error;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Kind is checked before any cast, because the error constructor puts an Exception in
        // target and the cast below would fail on it.
        if (kind == 13) {
            throw new RuntimeException((Exception) target);
        }
        BluetoothPrinterManager printer = (BluetoothPrinterManager) target;
        BaseActivity activity = printer.activity;
        View view = View.inflate(activity, R.layout.print_share_dialog, null);
        // wrapView may return a different view, and every lookup below uses the returned one. That
        // view must therefore still contain the devices, paperSize, header, footer, checkbox,
        // price and status views.
        if (printer.connectionCallback != null) {
            view = printer.connectionCallback.wrapView(view);
        }
        AutoCompleteTextView devices = view.findViewById(R.id.devices);
        devices.setAdapter(printer.deviceAdapter);
        devices.setOnItemClickListener(new ItemClickListener2(this, 3));
        printer.deviceDropdown = devices;
        // This assumes the dropdown sits exactly two levels inside a TextInputLayout; any other
        // nesting makes this cast throw.
        printer.deviceLayout = (TextInputLayout) devices.getParent().getParent();
        printer.progressBar = view.findViewById(R.id.progressBar);
        printer.progressBar.setVisibility(View.GONE);

        AutoCompleteTextView paperSize = view.findViewById(R.id.paperSize);
        // With nothing saved, the paper size starts at 58mm and the header and footer start empty.
        paperSize.setText(printer.printerHelper.prefs.getString("print_size", "58mm"));
        paperSize.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, new String[]{"58mm", "80mm"}));
        TextInputEditText header = view.findViewById(R.id.header);
        header.setText(printer.printerHelper.prefs.getString("print_header", ""));
        TextInputEditText footer = view.findViewById(R.id.footer);
        footer.setText(printer.printerHelper.prefs.getString("print_footer", ""));
        MaterialCheckBox checkBox = view.findViewById(R.id.checkbox);
        TextInputEditText note = view.findViewById(R.id.price);
        RadioGroup status = view.findViewById(R.id.status);

        MaterialAlertBuilder builder = new MaterialAlertBuilder(activity);
        builder.setView(view);
        builder.setCancelable(false);
        // The buttons get null listeners because the button views only exist once the dialog is
        // shown.
        builder.setPositiveButton(R.string.print, null);
        builder.setNegativeButton(activity.getString(R.string.cancel), null);
        builder.setNeutralButton(R.string.refresh, null);
        AlertDialog dialog = builder.create();
        // The created dialog is kept in the manager's permissionLauncher field so that it can be
        // reached after this run ends.
        printer.permissionLauncher = dialog;
        dialog.setOnShowListener(new PrinterDialogShowListener(this, paperSize, header, footer, checkBox, note, status));
        dialog.show();
    }
}
