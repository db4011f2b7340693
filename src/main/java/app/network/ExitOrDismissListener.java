/*
 * Click listener for a bottom sheet button. When action is true it only dismisses the sheet; when
 * false it starts ExitActivity for the bridge's activity.
 */
package app.network;

import android.view.View;

import com.w38s.ExitActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class ExitOrDismissListener implements View.OnClickListener {

    public final JsBridge host;
    public final boolean action;
    public final BottomSheetDialog dialog;

    public ExitOrDismissListener(JsBridge jsBridge, boolean z, BottomSheetDialog bottomSheetDialog) {
        this.host = jsBridge;
        this.action = z;
        this.dialog = bottomSheetDialog;
    }

    @Override 
    public final void onClick(View view) {
        JsBridge jsBridge = this.host;
        boolean z = this.action;
        if (z) {
            jsBridge.getClass();
            this.dialog.dismiss();
            return;
        }
        // The sheet is not dismissed on this path; ExitActivity.launch receives the bridge's
        // activity.
        ExitActivity.launch(jsBridge.activity);
    }
}
