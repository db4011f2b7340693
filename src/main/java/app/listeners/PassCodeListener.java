/*
 * Watches PIN entry on the settings screen and acts once exactly four characters have been
 * entered.
 */
package app.listeners;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.w38s.SettingsActivity;
import com.w38s.passcodeview.PassCodeView;

import com.w38s.passcodeview.PassCodeView.TextChangeListener;

public final class PassCodeListener implements TextChangeListener {
   public final int kind;
   public final SettingsActivity.SettingsFragment activity;
   public final PassCodeView passCodeView;
   public final BottomSheetDialog dialog;

   public PassCodeListener(SettingsActivity.SettingsFragment paramActivity, PassCodeView paramPassCodeView, BottomSheetDialog paramDialog, int paramKind) {
      this.kind = paramKind;
      this.activity = paramActivity;
      this.passCodeView = paramPassCodeView;
      this.dialog = paramDialog;
   }

   @Override
   public final void onTextChanged(String paramString) {
      switch (this.kind) {
         case 0:
         {
            // Only a length of exactly 4 triggers, and shorter input is ignored. Clearing
            // textChangeListener first stops any later change from submitting a second time.
            if (paramString.length() == 4) {
               this.passCodeView.textChangeListener = null;
               this.activity.submitPin(this.dialog, this.passCodeView);
            }
            return;
         }
         default:
         {
            if (paramString.length() == 4) {
               this.passCodeView.textChangeListener = null;
               // For kinds other than 0, the four-character code is kept in fallbackOtpSource.
               // This sheet is then closed and showPinDialog(false) opens the next PIN dialog.
               this.activity.fallbackOtpSource = paramString;
               this.dialog.dismiss();
               this.activity.showPinDialog(false);
            }
            return;
         }
      }
   }
}
