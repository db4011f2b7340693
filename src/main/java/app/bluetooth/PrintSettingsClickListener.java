/*
 * Handles the confirm tap in the printer settings dialog. While the printer manager's progress bar
 * is visible it only shows a please-wait toast, and with no connected socket it shows a
 * not-connected toast. With a connected socket it saves the device address and receipt settings to
 * preferences, copies the form values into a g0_2 object, dismisses permissionLauncher and passes
 * socket and object to connectionCallback.onSocketConnected.
 */
package app.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothSocket;
import android.content.SharedPreferences;
import android.text.Editable;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.orderkuota.app.R;
import androidx.appcompat.widget.AppCompatEditText;
import java.util.Objects;


public final class PrintSettingsClickListener implements View.OnClickListener {
    /**
     * Its owner.target must be the BluetoothPrinterManager; the cast fails otherwise.
     */
    public final PrinterDialogShowListener controller;
    public final AutoCompleteTextView sizeInput;
    public final TextInputEditText headerInput;
    public final TextInputEditText footerInput;
    public final MaterialCheckBox flagCheckBox;
    public final TextInputEditText noteInput;
    public final RadioGroup paymentGroup;

    public PrintSettingsClickListener(PrinterDialogShowListener controller, AutoCompleteTextView sizeInput, TextInputEditText headerInput, TextInputEditText footerInput, MaterialCheckBox flagCheckBox, TextInputEditText noteInput, RadioGroup paymentGroup) {
        this.controller = controller;
        this.sizeInput = sizeInput;
        this.headerInput = headerInput;
        this.footerInput = footerInput;
        this.flagCheckBox = flagCheckBox;
        this.noteInput = noteInput;
        this.paymentGroup = paymentGroup;
    }


    @Override
    public final void onClick(View view) {
        PrinterDialogShowListener controller2 = this.controller;
        BluetoothPrinterManager printer = (BluetoothPrinterManager) controller2.owner.target;
        Activity activity = printer.activity;
        // The progress bar is checked first, so a tap during that time neither saves settings nor
        // calls the connection callback.
        if (printer.progressBar.getVisibility() != View.VISIBLE) {
            BluetoothSocket bluetoothSocket = printer.socket;
            // A null socket and a closed one are treated alike.
            if (bluetoothSocket != null && bluetoothSocket.isConnected()) {
                // Remember the chosen printer and receipt settings.
                SharedPreferences.Editor edit = printer.printerHelper.prefs.edit().putString("print_device", printer.socket.getRemoteDevice().getAddress());
                EditText editText = this.sizeInput;

                SharedPreferences.Editor putString = edit.putString("print_size", editText.getText().toString());

                AppCompatEditText header = this.headerInput;
                Editable text = header.getText();
                // requireNonNull makes a null Editable throw NullPointerException before the
                // editor is applied, so nothing is written.
                Objects.requireNonNull(text);
                SharedPreferences.Editor putString2 = putString.putString("print_header", text.toString());

                AppCompatEditText footer = this.footerInput;
                Editable text2 = footer.getText();
                Objects.requireNonNull(text2);
                // apply updates the preferences in memory at once and writes them to disk in the
                // background.
                putString2.putString("print_footer", text2.toString()).apply();

                com.google.android.gms.common.api.internal.g0_2 printerPreferenceWrapper = new com.google.android.gms.common.api.internal.g0_2();
                printer.socket.getRemoteDevice();

                Editable text3 = footer.getText();
                Objects.requireNonNull(text3);
                // The object gets the same footer, header and size text as the preferences, plus
                // the checkbox state and the note, which are not saved.
                printerPreferenceWrapper.f = text3.toString();
                Editable text4 = header.getText();
                Objects.requireNonNull(text4);
                printerPreferenceWrapper.e = text4.toString();

                printerPreferenceWrapper.a = flagCheckBox.isChecked();
                printerPreferenceWrapper.d = editText.getText().toString();

                AppCompatEditText note = noteInput;
                Editable text5 = note.getText();
                Objects.requireNonNull(text5);
                printerPreferenceWrapper.b = text5.toString();

                // Any checked button other than R.id.lunas, including none checked (id -1), gives
                // "kasbon".
                printerPreferenceWrapper.c = this.paymentGroup.getCheckedRadioButtonId() == R.id.lunas ? "lunas" : "kasbon";

                printer.permissionLauncher.dismiss();
                printer.connectionCallback.onSocketConnected(printer.socket, printerPreferenceWrapper);
                return;
            }
                // runOnUiThread runs the task at once when already on the UI thread and posts it
                // otherwise.
                activity.runOnUiThread(new PrinterStatusTask(controller2, 0));
                return;
        }
        activity.runOnUiThread(new PrinterStatusTask(controller2, 1));
    }
}
