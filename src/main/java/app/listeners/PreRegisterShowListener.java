/*
 * Prepares a bottom sheet on the pre-registration screen once it appears. It wires the sheet's
 * buttons to DialogButtonListener, removes the dimmed backdrop and sets the sheet's peek height to
 * its content height. Kind 0 wires both disagree (listener kind 0) and agree (kind 1). Any other
 * kind wires only disagree, with listener kind 2.
 */
package app.listeners;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.orderkuota.app.R;
import com.w38s.PreRegisterActivity;

public final class PreRegisterShowListener implements DialogInterface.OnShowListener {
   public final int kind;
   public final PreRegisterActivity activity;
   public final View contentView;

   public PreRegisterShowListener(PreRegisterActivity paramActivity, View paramView, int paramKind) {
      this.kind = paramKind;
      this.activity = paramActivity;
      this.contentView = paramView;
   }

   @Override
   public final void onShow(DialogInterface paramDialog) {
      switch (this.kind) {
         case 0:
            int i = PreRegisterActivity.DEFAULT_FLAG;
            this.contentView.findViewById(R.id.disagree).setOnClickListener(new DialogButtonListener(this.activity, paramDialog, 0));
            this.contentView.findViewById(R.id.agree).setOnClickListener(new DialogButtonListener(this.activity, paramDialog, 1));
            // The cast assumes this listener was set on a BottomSheetDialog, and any other Dialog
            // type throws ClassCastException.
            BottomSheetDialog bottomSheetDialog = (BottomSheetDialog)paramDialog;
            // getWindow() can return null, so clearing the dim flag is guarded.
            if (bottomSheetDialog.getWindow() != null) {
               bottomSheetDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            // design_bottom_sheet is the Material container that holds the sheet content, and it
            // may be missing, hence the null check.
            FrameLayout frameLayout = (FrameLayout)bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
            if (frameLayout != null) {
               // Peek height is set to contentView.getHeight(), the laid-out height. A view not
               // yet laid out reports 0.
               BottomSheetBehavior.from(frameLayout).setPeekHeight(this.contentView.getHeight());
            }
            return;
         default:
            int j = PreRegisterActivity.DEFAULT_FLAG;
            this.contentView.findViewById(R.id.disagree).setOnClickListener(new DialogButtonListener(this.activity, paramDialog, 2));
            BottomSheetDialog bottomSheetDialog2 = (BottomSheetDialog)paramDialog;
            if (bottomSheetDialog2.getWindow() != null) {
               bottomSheetDialog2.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            FrameLayout frameLayout2 = (FrameLayout)bottomSheetDialog2.findViewById(R.id.design_bottom_sheet);
            if (frameLayout2 != null) {
               BottomSheetBehavior.from(frameLayout2).setPeekHeight(this.contentView.getHeight());
            }
      }
   }
}
