/*
 * Clears focus from a text field when its dialog is dismissed, so the field is not left focused
 * afterwards; every mode value makes the same single call.
 */
package app.listeners;

import android.content.DialogInterface;

import com.google.android.material.textfield.TextInputEditText;

public final class FocusClearDismissListener implements DialogInterface.OnDismissListener {
    public final int mode;
    public final TextInputEditText view;

    public FocusClearDismissListener(TextInputEditText v, int m) {
        this.mode = m;
        this.view = v;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        switch (mode) {
            case 0:
                view.clearFocus();
                break;
            default:
                view.clearFocus();
                break;
        }
    }
}
