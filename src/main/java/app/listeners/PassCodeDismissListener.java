/*
 * Closes a bottom sheet that holds a PassCodeView. All three kinds reset the view and then dismiss
 * the sheet, in that order.
 */
package app.listeners;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import android.view.View;

import com.w38s.passcodeview.PassCodeView;

public final class PassCodeDismissListener implements View.OnClickListener {
   public final int kind;
   public final PassCodeView passCodeView;
   public final BottomSheetDialog dialog;

   public PassCodeDismissListener(PassCodeView paramPassCodeView, BottomSheetDialog paramDialog, int paramKind) {
      this.kind = paramKind;
      this.passCodeView = paramPassCodeView;
      this.dialog = paramDialog;
   }

   @Override
   public final void onClick(View view) {
      switch (this.kind) {
         case 0:
            // The reset happens while the sheet is still showing, so the view is cleared before it
            // goes away with the dialog.
            this.passCodeView.reset();
            this.dialog.dismiss();
            return;
         case 1:
            this.passCodeView.reset();
            this.dialog.dismiss();
            return;
         default:
            this.passCodeView.reset();
            this.dialog.dismiss();
      }
   }
}
