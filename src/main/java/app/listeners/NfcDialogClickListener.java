/*
 * Handles NfcCardActivity dialog buttons. Kind 1 dismisses the dialog and opens the system NFC
 * settings screen. Kind 0 and any other kind dismiss, finish the activity and start the intent
 * from createStartupIntent.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import com.w38s.NfcCardActivity;

public final class NfcDialogClickListener
implements DialogInterface.OnClickListener {
    public final NfcCardActivity activity;
    public final int kind;

    public NfcDialogClickListener(NfcCardActivity nfcCardActivity, int n) {
        this.kind = n;
        this.activity = nfcCardActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        switch (this.kind) {
            case 0: {
                dialogInterface.dismiss();
                this.activity.finish();
                // finish() only schedules the activity's end, so the activity can still start the
                // next intent.
                this.activity.startActivity(this.activity.createStartupIntent());
                return;
            }
            case 1: {
                dialogInterface.dismiss();
                // This is the action string of Settings.ACTION_NFC_SETTINGS. The activity is not
                // finished, so the user returns to it.
                this.activity.startActivity(new Intent("android.settings.NFC_SETTINGS"));
                return;
            }
        }
        dialogInterface.dismiss();
        this.activity.finish();
        this.activity.startActivity(this.activity.createStartupIntent());
    }
}
