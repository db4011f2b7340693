/*
 * Handles button clicks in dialogs shown from HomeActivity. Each click first dismisses the dialog.
 * Mode 0 then launches ExitActivity from the activity. Any other mode writes false under
 * "show_privacy_policy" in the activity's shared preferences.
 */
package app.listeners;

import android.content.DialogInterface;
import android.view.View;

import com.w38s.ExitActivity;
import com.w38s.HomeActivity;

import app.util.ViewUtils;

public final class HomeDialogClickListener implements View.OnClickListener{

    public final HomeActivity homeActivity;
    public final DialogInterface dialog;
    public final int mode;

    public HomeDialogClickListener(final HomeActivity homeActivity, final DialogInterface dialog1, final int mode){
        super();
        this.mode = mode;
        this.homeActivity = homeActivity;
        this.dialog = dialog1;
    }

    @Override
    public final void onClick(View view){
        // Only mode 0 exits; every other mode value takes the privacy-policy branch.
        switch(this.mode){
            case 0:
                final int defaultInt = HomeActivity.defaultInt;
                final BaseActivity activity = this.homeActivity;
                final DialogInterface dialog1 = this.dialog;
                dialog1.dismiss();
                // Called after dismiss, with the activity's own Activity reference.
                ExitActivity.launch(activity.activity);
                break;
            default:
                final int defaultInt2 = com.w38s.HomeActivity.defaultInt;
                final BaseActivity homeActivity = this.homeActivity;
                final DialogInterface dialog2 = this.dialog;
                dialog2.dismiss();
                // The dialog is already dismissed at this point, so this preference write is the
                // last thing the click does.
                ViewUtils.putBoolean(homeActivity.prefs.prefs, "show_privacy_policy", false);
                break;
        }
    }
}
