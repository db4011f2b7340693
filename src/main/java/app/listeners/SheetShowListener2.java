/*
 * Prepares a bottom sheet when it appears by setting its peek height to the height of the content
 * view passed to the constructor. Some modes add a small extra step. Modes 5, 6 and 10 also wire a
 * close button inside the view to dismiss the sheet, and modes 7 and 9 keep the soft keyboard
 * visible and resize the window around it. Every other mode, including values above 10, only sets
 * the peek height. The dialog passed to onShow must be a BottomSheetDialog, since each branch
 * casts it.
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
import com.w38s.PreRegisterActivity;
import com.w38s.TransactionDetailsActivity;


public final class SheetShowListener2 implements DialogInterface.OnShowListener {

    /**
     * Picks the branch in onShow. Values 0 to 4, 8 and any unlisted value all run only the
     * peek-height step.
     */
    public final int mode;
    /**
     * The content view whose height sets the peek height. In some modes it also holds the close
     * button.
     */
    public final View view;

    public SheetShowListener2(View view, int n) {
        this.mode = n;
        this.view = view;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        switch (this.mode) {
            case 0: {
                int n = LoginActivity.DEFAULT_FLAGS;
                // When the sheet container is not found, findViewById returns null and the peek
                // height is left unchanged.
                FrameLayout bottomSheet = ((BottomSheetDialog)dialogInterface).findViewById(R.id.design_bottom_sheet);
                if (bottomSheet != null) {
                    BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                    // For example, a 640-pixel content view gives a 640-pixel peek height, so the
                    // collapsed sheet shows 640 pixels of it.
                    behavior.setPeekHeight(this.view.getHeight());
                }

                break;
            }
            case 1: {
                int n = PreRegisterActivity.DEFAULT_FLAG;
                FrameLayout bottomSheet = ((BottomSheetDialog)dialogInterface).findViewById(R.id.design_bottom_sheet);
                if (bottomSheet != null) {
                    BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                    behavior.setPeekHeight(this.view.getHeight());
                }

                break;
            }
            case 2: {
                FrameLayout bottomSheet = ((BottomSheetDialog)dialogInterface).findViewById(R.id.design_bottom_sheet);
                if (bottomSheet != null) {
                    BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                    behavior.setPeekHeight(this.view.getHeight());
                }

                break;

            }
            case 3: {

                FrameLayout bottomSheet = ((BottomSheetDialog)dialogInterface).findViewById(R.id.design_bottom_sheet);
                if (bottomSheet != null) {
                    BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                    behavior.setPeekHeight(this.view.getHeight());
                }

                break;
            }

            case 4: {

                FrameLayout bottomSheet = ((BottomSheetDialog)dialogInterface).findViewById(R.id.design_bottom_sheet);
                if (bottomSheet != null) {
                    BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                    behavior.setPeekHeight(this.view.getHeight());
                }

                break;

            }

            case 5: {

                int n = TransactionDetailsActivity.DEFAULT_FLAG;
                FrameLayout bottomSheet = ((BottomSheetDialog)dialogInterface).findViewById(R.id.design_bottom_sheet);
                if (bottomSheet != null) {
                    BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                    behavior.setPeekHeight(this.view.getHeight());
                }
                // The close button's listener receives the dialog itself, with mode 9.
                this.view.findViewById(R.id.close).setOnClickListener(new SheetButtonListener(dialogInterface, 9));

                break;
            }

            case 6: {

                FrameLayout bottomSheet = ((BottomSheetDialog)dialogInterface).findViewById(R.id.design_bottom_sheet);
                if (bottomSheet != null) {
                    BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                    behavior.setPeekHeight(this.view.getHeight());
                }
                // sButton2 dismisses the sheet through DialogDismissListener2 in mode 8.
                this.view.findViewById(R.id.sButton2).setOnClickListener(new DialogDismissListener2((BottomSheetDialog)dialogInterface,8));

                break;
            }
            case 7: {

                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialogInterface;
                if (bottomSheetDialog.getWindow() != null) {
                    // ALWAYS_VISIBLE shows the keyboard when the sheet gets focus, and
                    // ADJUST_RESIZE shrinks the window so content stays above the keyboard. Both
                    // are applied only when the window exists, but the peek height is set either
                    // way.
                    bottomSheetDialog.getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                }

                FrameLayout bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
                if (bottomSheet != null) {
                    BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                    behavior.setPeekHeight(this.view.getHeight());
                }

                break;
            }
            case 8: {

                FrameLayout bottomSheet = ((BottomSheetDialog)dialogInterface).findViewById(R.id.design_bottom_sheet);
                if (bottomSheet != null) {
                    BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                    behavior.setPeekHeight(this.view.getHeight());
                }

                break;
            }

            case 9: {

                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialogInterface;
                // Same keyboard setup as mode 7.
                if (bottomSheetDialog.getWindow() != null) {
                    bottomSheetDialog.getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                }

                FrameLayout bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
                if (bottomSheet != null) {
                    BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                    behavior.setPeekHeight(this.view.getHeight());
                }

                break;
            }

            case 10: {

                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialogInterface;
                FrameLayout bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
                if (bottomSheet != null) {
                    BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                    behavior.setPeekHeight(this.view.getHeight());
                }
                // dialogCloseButton dismisses the sheet through DialogDismissListener2 with mode
                // 10.
                this.view.findViewById(R.id.dialogCloseButton).setOnClickListener(new DialogDismissListener2(bottomSheetDialog,10));

                break;
            }

            default: {

                // Reached by any mode not listed above.
                FrameLayout bottomSheet = ((BottomSheetDialog)dialogInterface).findViewById(R.id.design_bottom_sheet);
                if (bottomSheet != null) {
                    BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                    behavior.setPeekHeight(this.view.getHeight());
                }

                break;
            }

        }

    }
}
