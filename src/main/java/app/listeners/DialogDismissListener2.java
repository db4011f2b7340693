package app.listeners;

import android.app.Activity;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Back, close and agree buttons of bottom sheets (PIN and OTP sheets, terms sheets, filter
 * sheets): a click closes the sheet. kind, the OTP dialog or the screen only tell the callers
 * apart.
 */
public final class DialogDismissListener2 implements View.OnClickListener {
    public final BottomSheetDialog dialog;
    public final Object owner;
    public final int kind;

    public DialogDismissListener2(BottomSheetDialog dialog, int kind) {
        this.dialog = dialog;
        this.owner = null;
        this.kind = kind;
    }

    /** Back button of the OTP sheet; owner is the OTP dialog. */
    public DialogDismissListener2(BottomSheetDialog dialog, Object otpDialog) {
        this.dialog = dialog;
        this.owner = otpDialog;
        this.kind = -1;
    }

    /** Close button of the terms sheet on the given screen. */
    public DialogDismissListener2(Activity activity, BottomSheetDialog dialog) {
        this.dialog = dialog;
        this.owner = activity;
        this.kind = -1;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
