/*
 * Click handler for the buttons of a dialog shown from the pre-registration screen. Every kind
 * first dismisses the dialog. Kind 1 then records acceptance in preferences, while kind 0 and any
 * other kind launch the exit screen from the activity's context.
 */
package app.listeners;

import android.content.DialogInterface;
import android.view.View;

import app.util.ViewUtils;
import com.w38s.ExitActivity;
import com.w38s.PreRegisterActivity;

public final class DialogButtonListener implements View.OnClickListener {

    public final int kind;
    public final PreRegisterActivity activity;
    public final DialogInterface dialog;

    public DialogButtonListener(PreRegisterActivity activity, DialogInterface dialog, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        DialogInterface dialog = this.dialog;
        PreRegisterActivity activity = this.activity;

        switch (kind) {
            case 0: {
                int defaultValue = PreRegisterActivity.DEFAULT_VALUE;
                dialog.dismiss();
                ExitActivity.launch(activity.activity);
                return;
            }
            case 1: {
                int defaultValue = PreRegisterActivity.DEFAULT_VALUE;
                activity.getClass();
                dialog.dismiss();
                // The dialog is already dismissed when the 'acceptable' flag is written as true,
                // and nothing else happens on this path.
                ViewUtils.putBoolean(activity.prefs.prefs, "acceptable", true);
                return;
            }
            // Same as kind 0, so any unexpected kind also leads to the exit screen.
            default: {
                int defaultValue = PreRegisterActivity.DEFAULT_VALUE;
                dialog.dismiss();
                ExitActivity.launch(activity.activity);
            }
        }
    }
}
