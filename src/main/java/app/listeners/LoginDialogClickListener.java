/*
 * Handles buttons of a dialog on the login screen, and every kind dismisses the dialog first.
 */
package app.listeners;

import android.content.DialogInterface;
import android.view.View;

import com.w38s.ExitActivity;
import com.w38s.LoginActivity;

import app.util.ViewUtils;

public final class LoginDialogClickListener implements View.OnClickListener {
   public final int kind;
   public final LoginActivity activity;
   public final DialogInterface dialog;

   public LoginDialogClickListener(LoginActivity paramActivity, DialogInterface paramDialog, int paramKind) {
      this.kind = paramKind;
      this.activity = paramActivity;
      this.dialog = paramDialog;
   }

   @Override
   public final void onClick(View view) {
      // Kind 0 and every value other than 1 launch ExitActivity. Only kind 1 stays on the screen.
      switch (this.kind) {
         case 0:
            int i = LoginActivity.DEFAULT_FLAGS;
            this.dialog.dismiss();
            ExitActivity.launch(this.activity.activity);
            return;
         case 1:
            int j = LoginActivity.DEFAULT_FLAGS;
            this.dialog.dismiss();
            // Kind 1 writes acceptable = true into the activity's shared preferences through
            // ViewUtils.
            ViewUtils.putBoolean(this.activity.prefs.prefs, "acceptable", true);
            return;
         default:
            int k = LoginActivity.DEFAULT_FLAGS;
            this.dialog.dismiss();
            ExitActivity.launch(this.activity.activity);
      }
   }
}
