/*
 * Runnable that builds a dialog from its BottomDialogBuilder and shows it when run, so the show
 * can be posted to a thread; every mode value, 0 included, takes the same path.
 */
package app.network;

import app.bluetooth.BottomDialogBuilder;

public final class DialogShowRunnable implements Runnable {
    public final BottomDialogBuilder dialog;
    public final int                mode;

    public DialogShowRunnable(final BottomDialogBuilder dialog, final int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            default:
            case 0x00000000: {
                this.dialog.create().show();
                break;
            }
        }
    }
}
