package app.listeners;

import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.orderkuota.app.R;
import com.w38s.RegisterActivity;

/**
 * Wires the terms sheets of RegisterActivity once shown. Kind 0 (terms to accept) wires disagree
 * and agree as DialogChoiceClickListener kinds 0 and 1; other kinds (read-only sheet from the
 * menu) wire only disagree, as kind 2. The sheet opens to the height of its content.
 */
public final class RegisterSheetListener implements DialogInterface.OnShowListener {
    public final int kind;
    public final RegisterActivity activity;
    public final View contentView;

    public RegisterSheetListener(RegisterActivity activity, View contentView, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.contentView = contentView;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        if (kind == 0) {
            contentView.findViewById(R.id.disagree).setOnClickListener(new DialogChoiceClickListener(activity, dialog, 0));
            contentView.findViewById(R.id.agree).setOnClickListener(new DialogChoiceClickListener(activity, dialog, 1));
        } else {
            contentView.findViewById(R.id.disagree).setOnClickListener(new DialogChoiceClickListener(activity, dialog, 2));
        }
        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialog;
        if (bottomSheetDialog.getWindow() != null) {
            // FLAG_DIM_BEHIND cleared: the screen behind the sheet is not darkened.
            bottomSheetDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        FrameLayout frameLayout = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
        if (frameLayout != null) {
            BottomSheetBehavior.from(frameLayout).setPeekHeight(contentView.getHeight());
        }
    }
}
