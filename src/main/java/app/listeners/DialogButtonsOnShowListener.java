/*
 * Wires click handlers onto two Material buttons at the moment a dialog appears, so each handler
 * can be given the shown DialogInterface. Both buttons share one MultiCallback and differ only in
 * the code passed to DialogButtonClickListener.
 */
package app.listeners;

import android.content.DialogInterface;

import com.google.android.material.button.MaterialButton;

import app.callback.MultiCallback;

public final class DialogButtonsOnShowListener implements DialogInterface.OnShowListener {
    public final MaterialButton negativeButton;

    public final MaterialButton positiveButton;

    public final MultiCallback dialog;

    public final int mode;

    public DialogButtonsOnShowListener(MultiCallback callback, MaterialButton positiveButton, MaterialButton negativeButton, int mode) {
        this.mode = mode;
        this.dialog = callback;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // Mode 0 sends codes 2 and 3 for positive and negative, and any other mode sends 0 and 1,
        // so the shared callback sees four distinct codes.
        switch (mode) {
            case 0:
                final MultiCallback multiCallback = this.dialog;
                this.positiveButton.setOnClickListener(new DialogButtonClickListener(multiCallback, dialogInterface, 2));
                this.negativeButton.setOnClickListener(new DialogButtonClickListener(multiCallback, dialogInterface, 3));
                return;
            default:
                final MultiCallback multiCallback2 = this.dialog;
                this.positiveButton.setOnClickListener(new DialogButtonClickListener(multiCallback2, dialogInterface, 0));
                this.negativeButton.setOnClickListener(new DialogButtonClickListener(multiCallback2, dialogInterface, 1));
                return;
        }
    }
}
