/*
 * Show listener for the login screen's policy sheets that finishes setup once the dialog is on
 * screen. Both modes attach LoginDialogClickListener instances, which need the DialogInterface
 * that only arrives here. Both also remove the dim behind the window and set the sheet's peek
 * height to the content view's height. Mode 0 wires both the agree and disagree buttons; any other
 * mode wires only disagree.
 */
package app.listeners;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.orderkuota.app.R;
import com.w38s.LoginActivity;


public final class TermsSheetShowListener implements DialogInterface.OnShowListener {
    /**
     * 0 wires agree and disagree; any other value wires only disagree.
     */
    public final int mode;
    public final LoginActivity activity;
    public final View contentView;

    public TermsSheetShowListener(LoginActivity loginActivity, View view, int i6) {
        mode = i6;
        activity = loginActivity;
        contentView = view;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        int i6 = mode;
        View view = contentView;
        LoginActivity loginActivity = activity;
        switch (i6) {
            case 0:
                int i7 = LoginActivity.DEFAULT_FLAGS;
                view.findViewById(R.id.disagree).setOnClickListener(new LoginDialogClickListener(loginActivity, dialogInterface, 0));
                view.findViewById(R.id.agree).setOnClickListener(new LoginDialogClickListener(loginActivity, dialogInterface, 1));
                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialogInterface;
                // getWindow may return null, hence the check; clearing FLAG_DIM_BEHIND leaves the
                // screen behind the sheet undimmed.
                if (bottomSheetDialog.getWindow() != null) {
                    bottomSheetDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                }
                // design_bottom_sheet is the Material sheet container; a peek height equal to the
                // content height opens the sheet showing all its content rather than partly
                // collapsed.
                FrameLayout frameLayout = (FrameLayout) bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
                if (frameLayout != null) {
                    BottomSheetBehavior.from(frameLayout).setPeekHeight(view.getHeight());
                }
                return;
            default:
                int i8 = LoginActivity.DEFAULT_FLAGS;
                view.findViewById(R.id.disagree).setOnClickListener(new LoginDialogClickListener(loginActivity, dialogInterface, 2));
                BottomSheetDialog bottomSheetDialog3 = (BottomSheetDialog) dialogInterface;
                if (bottomSheetDialog3.getWindow() != null) {
                    bottomSheetDialog3.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                }
                FrameLayout frameLayout2 = (FrameLayout) bottomSheetDialog3.findViewById(R.id.design_bottom_sheet);
                if (frameLayout2 != null) {
                    BottomSheetBehavior.from(frameLayout2).setPeekHeight(view.getHeight());
                }
                return;
        }
    }
}
