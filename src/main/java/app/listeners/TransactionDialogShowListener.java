/*
 * Attaches button handlers to a transaction-details dialog when it appears, because those handlers
 * need the DialogInterface passed to onShow. The cancel button gets a DialogDismissListener. The
 * confirm button gets a DialogClickListener that receives the activity, the text field and the
 * dialog. The mode picks which codes those handlers are built with.
 */
package app.listeners;

import android.content.DialogInterface;
import android.view.View;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.w38s.TransactionDetailsActivity;

import app.ui.DialogDismissListener;

public final class TransactionDialogShowListener implements DialogInterface.OnShowListener {
    /**
     * 0 builds the handlers with codes 7 and 0; any other value uses 10 and 1.
     */
    public final int mode;
    public final TransactionDetailsActivity activity;
    public final MaterialButton cancelButton;
    public final MaterialButton confirmButton;
    public final TextInputEditText inputField;

    public TransactionDialogShowListener(TransactionDetailsActivity transactionDetailsActivity, MaterialButton materialButton, MaterialButton materialButton2, TextInputEditText textInputEditText, int i6) {
        mode = i6;
        activity = transactionDetailsActivity;
        cancelButton = materialButton;
        confirmButton = materialButton2;
        inputField = textInputEditText;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        int i6 = mode;
        TextInputEditText textInputEditText = inputField;
        TransactionDetailsActivity transactionDetailsActivity = activity;
        MaterialButton materialButton = confirmButton;
        MaterialButton materialButton2 = cancelButton;
        switch (i6) {
            case 0:
                int i7 = TransactionDetailsActivity.DEFAULT_FLAG;
                materialButton2.setOnClickListener(new DialogDismissListener(dialogInterface, 7));
                // setOnClickListener replaces any earlier handler, so showing the dialog again
                // rebinds the buttons instead of stacking listeners.
                materialButton.setOnClickListener(new DialogClickListener(transactionDetailsActivity, textInputEditText, dialogInterface, 0));
                return;
            default:
                int i8 = TransactionDetailsActivity.DEFAULT_FLAG;
                materialButton2.setOnClickListener(new DialogDismissListener(dialogInterface, 10));
                materialButton.setOnClickListener(new DialogClickListener(transactionDetailsActivity, textInputEditText, dialogInterface, 1));
                return;
        }
    }
}
