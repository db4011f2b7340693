package app.alert;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import db.ResultCallback;

/** Button action of an AlertBuilder sheet: it closes the sheet. kind tells the callers apart. */
public final class AlertAction implements ResultCallback {
    public final int kind;

    public AlertAction(int kind) {
        this.kind = kind;
    }

    @Override
    public void onResult(BottomSheetDialog dialog) {
        dialog.dismiss();
    }
}
