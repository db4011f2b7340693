/*
 * Handles button clicks in startup dialogs by kind, and every kind first dismisses the dialog.
 * Kinds 0 and 2 both open ExitActivity, kind 1 continues startup through proceedAfterSplash, and
 * any other kind opens the login flow. StartupActivity is reached through the target of the
 * MultiCallback passed in; if that target is not a StartupActivity, the cast fails.
 */
package app.listeners;

import android.content.DialogInterface;
import android.view.View;

import com.w38s.ExitActivity;
import com.w38s.StartupActivity;

import app.callback.MultiCallback;

/**
 * Listener for StartupActivity dialog button clicks.
 */
public final class StartupDialogClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * Its target is cast to StartupActivity in every branch.
     */
    public final MultiCallback startup;
    public final DialogInterface dialog;

    public StartupDialogClickListener(MultiCallback startup, DialogInterface dialog, int kind) {
        this.kind = kind;
        this.startup = startup;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        DialogInterface dialog = this.dialog;
        MultiCallback startup = this.startup;

        switch (kind) {
            case 0:
                // Dismissal comes before the screen change in each branch.
                dialog.dismiss();
                ExitActivity.launch(((StartupActivity) startup.target).context);
                return;
            case 1:
                dialog.dismiss();
                StartupActivity activity = (StartupActivity) startup.target;
                int value = StartupActivity.initialValue;
                // Passes null as the argument to continue past the splash step.
                activity.proceedAfterSplash(null);
                return;
            case 2:
                dialog.dismiss();
                ExitActivity.launch(((StartupActivity) startup.target).context);
                return;
            default:
                dialog.dismiss();
                StartupActivity activity2 = (StartupActivity) startup.target;
                int value2 = StartupActivity.initialValue;
                // The fallback branch, taken by any kind other than 0, 1 or 2.
                activity2.openLogin();
                return;
        }
    }
}
