package app.listeners;

import android.content.DialogInterface;
import android.view.View;

/**
 * Close button of an alert dialog (help, QR and contact-permission dialogs): a click dismisses
 * the dialog; the dialog's own dismiss listener does any clean-up. kind tells the callers apart.
 */
public final class CloseClickListener implements View.OnClickListener {
    public final DialogInterface dialog;
    public final int kind;

    public CloseClickListener(DialogInterface dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
