/*
 * Handles clicks on the deposit details screen. Kind 0 goes back through the back-press
 * dispatcher, and any other kind opens a help dialog inflated from deposit_help_dialog.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.orderkuota.app.R;
import com.w38s.DepositDetailsActivity;

import app.bluetooth.MaterialAlertBuilder;

public final class DepositDetailsClickListener implements View.OnClickListener {
   public final int kind;
   public final DepositDetailsActivity activity;

   public DepositDetailsClickListener(DepositDetailsActivity paramActivity, int paramKind) {
      this.kind = paramKind;
      this.activity = paramActivity;
   }

   @Override
   public final void onClick(View view) {
      switch (this.kind) {
         case 0:
            int i = DepositDetailsActivity.defaultCode;
            // Going through the dispatcher lets registered OnBackPressedCallbacks intercept the
            // back action.
            this.activity.getOnBackPressedDispatcher().onBackPressed();
            return;
         default:
            int j = DepositDetailsActivity.defaultCode;
            View view2 = View.inflate(this.activity.activity, R.layout.deposit_help_dialog, null);
            MaterialAlertBuilder builder = new MaterialAlertBuilder(this.activity.activity);
            builder.setView(view2);
            Dialog dialog = builder.create();
            // Passes the inflated view and the dialog to DialogShowListener4, which runs once the
            // dialog is shown.
            dialog.setOnShowListener(new DialogShowListener4(this.activity, view2, dialog, 0));
            dialog.show();
      }
   }
}
