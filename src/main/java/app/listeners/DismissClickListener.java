/*
 * Dismisses a dialog shown by RequestContactActivity. Kind 0 then opens ExitActivity, and any
 * other kind stores the "acceptable" preference as true.
 */
package app.listeners;

import android.content.DialogInterface;
import android.view.View;

import com.w38s.ExitActivity;
import com.w38s.RequestContactActivity;

import app.util.ViewUtils;

/**
 * Listener for dismiss button click.
 */
public final class DismissClickListener implements View.OnClickListener {
    public final int kind;
    public final RequestContactActivity activity;
    public final DialogInterface dialog;

    public DismissClickListener(RequestContactActivity activity, DialogInterface dialog, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        DialogInterface dialog = this.dialog;
        BaseActivity activity = this.activity;

        switch (kind) {
            case 0:
                int defaultValue = RequestContactActivity.DEFAULT_VALUE;
                dialog.dismiss();
                // Only this branch leaves the app through ExitActivity. The acceptance flag stays
                // unwritten here.
                ExitActivity.launch(activity.context);
                return;
            default:
                int defaultVal = RequestContactActivity.DEFAULT_VALUE;
                dialog.dismiss();
                // Records acceptance in the activity store's preferences under the "acceptable"
                // key.
                ViewUtils.putBoolean(activity.store.preferences, "acceptable", true);
                return;
        }
    }
}
