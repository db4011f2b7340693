/*
 * Runs when the cash-out bottom sheet dialog appears: it sets the sheet's collapsed height and
 * only then attaches the confirm action to the button, passing along the bank and amount it was
 * built with.
 */
package fb.ui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.button.MaterialButton;
import com.orderkuota.app.R;

public final class BottomSheetShowListener implements DialogInterface.OnShowListener {

    public final CashOutFormFragment owner;

    public final View anchorView;

    public final MaterialButton button;

    public final String bank;

    public final long amount;

    public BottomSheetShowListener(CashOutFormFragment fragment, View relativeView, MaterialButton btnConfirm, String str, long l) {
        super();
        this.owner = fragment;
        this.anchorView = relativeView;
        this.button = btnConfirm;
        this.bank = str;
        this.amount = l;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {

        // Sizes the bottom sheet from the height of the anchor view
        FrameLayout bottomSheetView = (FrameLayout)((com.google.android.material.bottomsheet.BottomSheetDialog)dialogInterface).findViewById(R.id.design_bottom_sheet);

        // The sheet container may be absent; the peek height then stays as it was, but the button
        // is still wired.
        if (bottomSheetView != null) {
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheetView);
            // The anchor must already be laid out when the dialog shows, or getHeight() returns 0.
            behavior.setPeekHeight(anchorView.getHeight());
        }

        CashoutClickListener listener = new CashoutClickListener(this.owner, this.bank, this.amount);
        this.button.setOnClickListener(listener);
    }
}
