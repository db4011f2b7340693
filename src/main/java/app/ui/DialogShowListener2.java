/*
 * Prepares a bottom-sheet dialog at the moment it is shown. The sheet's peek height is set to the
 * current height of an anchor view, and the toolbar's navigation button is wired to close the
 * dialog. The mode only chooses the DialogDismissListener mode: 0 maps to 0, 1 to 1, 2 to 5, 3 to
 * 6, 4 to 17 and any other value to 16. All of these dismiss, so the visible behavior is the same
 * in every mode.
 */
package app.ui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.orderkuota.app.R;
import com.w38s.RequestContactActivity;
import com.w38s.SendMoneyActivity;
import com.w38s.madera.TransferActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class DialogShowListener2 implements DialogInterface.OnShowListener {
    public final int mode;
    public final Toolbar toolbar;
    /**
     * Its height is read when the sheet is shown, not at construction. A view that has not been
     * laid out yet reports 0, which gives a peek height of 0.
     */
    public final View anchorView;

    public DialogShowListener2(View view, Toolbar toolbar, int i) {
        this.mode = i;
        this.anchorView = view;
        this.toolbar = toolbar;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        FrameLayout frameLayout;
        switch (this.mode) {
            case 0:
                int i = TransferActivity.DEFAULT_FLAG;
                // The dialog must be a BottomSheetDialog or this cast throws. If the sheet container isn't
                // found, the sizing is skipped but the close button is still wired.
                frameLayout = (FrameLayout) ((BottomSheetDialog) dialogInterface).findViewById(R.id.design_bottom_sheet);
                if (frameLayout != null) {
                    // BottomSheetBehavior.from needs a view whose layout params carry a
                    // BottomSheetBehavior, which the design_bottom_sheet container of a
                    // BottomSheetDialog provides.
                    BottomSheetBehavior.from(frameLayout).setPeekHeight(this.anchorView.getHeight());
                }
                // The dismiss listener is created on each show and is bound to this particular
                // dialog instance.
                this.toolbar.setNavigationOnClickListener(new DialogDismissListener(dialogInterface, 0));
                return;
            case 1:
                frameLayout = (FrameLayout) ((BottomSheetDialog) dialogInterface).findViewById(R.id.design_bottom_sheet);
                if (frameLayout != null) {
                    BottomSheetBehavior.from(frameLayout).setPeekHeight(this.anchorView.getHeight());
                }
                this.toolbar.setNavigationOnClickListener(new DialogDismissListener(dialogInterface, 1));
                return;
            case 2:
                int i2 = RequestContactActivity.DEFAULT_VALUE;
                frameLayout = (FrameLayout) ((BottomSheetDialog) dialogInterface).findViewById(R.id.design_bottom_sheet);
                if (frameLayout != null) {
                    BottomSheetBehavior.from(frameLayout).setPeekHeight(this.anchorView.getHeight());
                }
                // Mode 2 passes dismiss mode 5 and mode 3 passes mode 6, so the numbers differ
                // between the two listener classes.
                this.toolbar.setNavigationOnClickListener(new DialogDismissListener(dialogInterface, 5));
                return;
            case 3:
                int i3 = SendMoneyActivity.DEFAULT_INDEX;
                frameLayout = (FrameLayout) ((BottomSheetDialog) dialogInterface).findViewById(R.id.design_bottom_sheet);
                if (frameLayout != null) {
                    BottomSheetBehavior.from(frameLayout).setPeekHeight(this.anchorView.getHeight());
                }
                this.toolbar.setNavigationOnClickListener(new DialogDismissListener(dialogInterface, 6));
                return;
            case 4:
                frameLayout = (FrameLayout) ((BottomSheetDialog) dialogInterface).findViewById(R.id.design_bottom_sheet);
                if (frameLayout != null) {
                    BottomSheetBehavior.from(frameLayout).setPeekHeight(this.anchorView.getHeight());
                }
                // 17 has no case in DialogDismissListener, so that class's default branch handles
                // it, and it also dismisses.
                this.toolbar.setNavigationOnClickListener(new DialogDismissListener(dialogInterface, 17));
                return;
            default:
                frameLayout = (FrameLayout) ((BottomSheetDialog) dialogInterface).findViewById(R.id.design_bottom_sheet);
                if (frameLayout != null) {
                    BottomSheetBehavior.from(frameLayout).setPeekHeight(this.anchorView.getHeight());
                }
                this.toolbar.setNavigationOnClickListener(new DialogDismissListener(dialogInterface, 16));
                return;
        }
    }
}
