/*
 * Once the settings dialog is showing, gives its print button a handler built from the dialog and
 * its input views. The wiring has to wait for onShow because AlertDialog.getButton returns null
 * until the dialog has been shown. Setting the button's own click listener replaces AlertDialog's
 * automatic dismiss on a positive click, so closing becomes the handler's job.
 */
package app.listeners;

import android.content.DialogInterface;
import android.widget.AutoCompleteTextView;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.w38s.TransactionDetailsActivity;

/**
 * On show of the "print via other app" settings dialog (TransactionMenuListener), the print button
 * gets the print-settings click handler (DialogClickListener2 kind 1) with the dialog's inputs, so
 * the dialog only closes through that handler.
 */
public final class TransactionDialogListener implements DialogInterface.OnShowListener {
    public final TransactionDetailsActivity activity;
    public final AlertDialog dialog;
    public final TextInputEditText priceField;
    public final RadioGroup statusGroup;
    public final MaterialCheckBox checkbox;
    public final AutoCompleteTextView paperSize;
    public final TextInputEditText header;
    public final TextInputEditText footer;

    /**
     * Every view is stored exactly as given, with no null checks, and passed on unchanged to the
     * click handler on each show.
     */
    public TransactionDialogListener(TransactionDetailsActivity activity, AlertDialog dialog, TextInputEditText priceField,
                                     RadioGroup statusGroup, MaterialCheckBox checkbox, AutoCompleteTextView paperSize,
                                     TextInputEditText header, TextInputEditText footer) {
        this.activity = activity;
        this.dialog = dialog;
        this.priceField = priceField;
        this.statusGroup = statusGroup;
        this.checkbox = checkbox;
        this.paperSize = paperSize;
        this.header = header;
        this.footer = footer;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // A new handler is attached each time the dialog is shown, replacing the previous one.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
                new DialogClickListener2(activity, dialog, priceField, statusGroup, checkbox, paperSize, header, footer));
    }
}
