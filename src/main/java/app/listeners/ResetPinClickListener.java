/*
 * Drives a two-step PIN reset from dialog buttons. Any mode other than 0 builds a yes/no
 * confirmation whose yes button is a new listener in mode 0, and whose no button gets a
 * DialogDismissListener2. Mode 0 builds a non-cancelable please-wait progress dialog and posts the
 * reset-pin request, handing that dialog to CallbackHandler with code 26 to deal with the reply.
 */
package app.listeners;

import android.content.DialogInterface;

import app.util.ViewUtils;
import app.bluetooth.MaterialAlertBuilder;
import app.callbacks3.CallbackHandler;
import app.ui.DialogDismissListener2;
import com.orderkuota.app.R;
import com.w38s.StartupActivity;
import app.progress.ProgressDialog;
import app.progress.ProgressDialogBuilder;

public final class ResetPinClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final StartupActivity activity;

    public ResetPinClickListener(StartupActivity a, int m) {
        this.mode = m;
        this.activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0: {
                StartupActivity a = activity;
                ProgressDialogBuilder builder = new ProgressDialogBuilder(a.activity);
                builder.message = a.getString(R.string.please_wait_);
                builder.cancelable = false;
                ProgressDialog pd = ViewUtils.createProgressDialog(builder);
                // The request carries only the headers from getRequestHeaders, with no form fields
                // built here. The progress dialog goes into the callback so the reply handler has
                // it.
                a.apiClient.postForm(a.prefs.apiUrl("reset-pin"), a.prefs.getRequestHeaders(), new CallbackHandler(a,pd,26));
                break;
            }
            default: {
                StartupActivity a = activity;
                MaterialAlertBuilder alertBuilder = new MaterialAlertBuilder(a.activity);
                String title = a.getString(R.string.reset_pin);
                alertBuilder.setTitle(title);
                alertBuilder.setMessage(R.string.reset_pin_msg_confirm);
                alertBuilder.applyPositiveButton(a.getString(R.string.yes), new ResetPinClickListener(a,0));
                alertBuilder.setNegativeButtonLabel(a.getString(R.string.no), new DialogDismissListener2(11));
                alertBuilder.show();
                break;
            }
        }
    }
}
