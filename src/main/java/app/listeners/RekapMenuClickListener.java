/*
 * Click handler for the recap menu screen. Kind 0 goes back through the back-pressed dispatcher,
 * kind 1 opens the deposit screen, and any other kind asks the stored preferences helper to open
 * the relative path "/akun/downline/app".
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.w38s.DepositActivity;
import com.w38s.RekapMenuActivity;

public final class RekapMenuClickListener implements View.OnClickListener {

    public final int kind;
    public final RekapMenuActivity activity;

    public RekapMenuClickListener(RekapMenuActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        RekapMenuActivity activity = this.activity;

        switch (kind) {
            case 0: {
                int defaultValue = RekapMenuActivity.DEFAULT_VALUE;
                // Going through the dispatcher lets registered back callbacks run before the
                // default handling.
                activity.getOnBackPressedDispatcher().onBackPressed();
                return;
            }
            case 1: {
                int defaultValue = RekapMenuActivity.DEFAULT_VALUE;
                activity.startActivity(new Intent(activity.activity, DepositActivity.class));
                return;
            }
            default: {
                int defaultValue = RekapMenuActivity.DEFAULT_VALUE;
                activity.prefs.openUrl("/akun/downline/app");
            }
        }
    }
}
