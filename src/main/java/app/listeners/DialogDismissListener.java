/*
 * Handles a button in a RegisterActivity bottom sheet: every branch dismisses the dialog and then
 * acts on the activity according to the mode given at construction.
 */
package app.listeners;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import android.content.DialogInterface;
import android.view.View;

import com.w38s.RegisterActivity;


public final class DialogDismissListener implements View.OnClickListener {
    public final RegisterActivity activity;
    public final BottomSheetDialog dialog;
    public final int mode;

    public DialogDismissListener(RegisterActivity registerActivity, BottomSheetDialog bottomSheetDialog, int i) {
        this.mode = i;
        this.activity = registerActivity;
        this.dialog = bottomSheetDialog;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        DialogInterface bottomSheetDialog = this.dialog;
        RegisterActivity registerActivity = this.activity;
        // Mode 0 also clears registrationType. Modes 1 and 2 both run submitPreRegister after
        // dismissing. Any other mode reopens the terms dialog with false.
        switch (i) {
            case 0:
                registerActivity.registrationType = null;
                bottomSheetDialog.dismiss();
                return;
            case 1:
                int i2 = RegisterActivity.registrationDataKey;
                registerActivity.getClass();
                bottomSheetDialog.dismiss();
                registerActivity.submitPreRegister();
                return;
            case 2:
                int i4 = RegisterActivity.registrationDataKey;
                registerActivity.getClass();
                bottomSheetDialog.dismiss();
                registerActivity.submitPreRegister();
                return;
            default:
                int i5 = RegisterActivity.registrationDataKey;
                registerActivity.getClass();
                bottomSheetDialog.dismiss();
                registerActivity.showTermsDialog(false);
                return;
        }
    }
}
