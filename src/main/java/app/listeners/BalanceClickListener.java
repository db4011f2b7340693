/*
 * Handles three click actions on the balance screen, chosen by the kind value fixed at
 * construction. Kind 0 opens a bottom-sheet filter dialog prefilled with the current description
 * filter, and kind 1 goes through the back-press dispatcher. Any other kind starts
 * DepositActivity. The filter dialog passes its remaining setup to a DialogShowListener that runs
 * once the sheet appears.
 */
package app.listeners;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import android.content.Intent;
import android.view.View;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.orderkuota.app.R;
import com.w38s.BalanceActivity;
import com.w38s.DepositActivity;

/**
 * Listener for balance related actions.
 */
public final class BalanceClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 and 1 are handled explicitly, and every other value opens
     * the deposit screen.
     */
    public final int kind;
    public final BalanceActivity activity;

    public BalanceClickListener(BalanceActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        BalanceActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                int defaultFlag = BalanceActivity.DEFAULT_FLAG;
                View dialogView = View.inflate(activity.context, R.layout.balance_filter_dialog, null);
                TextInputEditText accountNumber = (TextInputEditText) dialogView.findViewById(R.id.accountNumber);
                // A null description means no filter is set, so the field is shown empty instead
                // of receiving null.
                String filterText = activity.filterParams.description;
                if (filterText == null) {
                    filterText = "";
                }
                accountNumber.setText(filterText);
                accountNumber.setInputType(524289);
                // The layout is reached two parents up from the edit text. This relies on the
                // dialog layout nesting the field that way; any other nesting makes this cast
                // throw ClassCastException.
                TextInputLayout textInputLayout = (TextInputLayout) accountNumber.getParent().getParent();
                textInputLayout.setHint(R.string.keterangan);
                // Removing the end icon leaves the reused field with only its text and the
                // description hint.
                textInputLayout.setEndIconDrawable(null);
                textInputLayout.setVisibility(View.VISIBLE);
                BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(activity.context);
                bottomSheetDialog.setContentView(dialogView);
                // Further setup waits until the sheet is shown, and receives the views configured
                // here so it can keep working with them.
                bottomSheetDialog.setOnShowListener(new DialogShowListener(activity, dialogView, accountNumber, textInputLayout, 0));
                bottomSheetDialog.show();
                return;
            case 1:
                int defaultValue = BalanceActivity.DEFAULT_FLAG;
                activity.getOnBackPressedDispatcher().onBackPressed();
                return;
            default:
                int value = BalanceActivity.DEFAULT_FLAG;
                activity.startActivity(new Intent(activity.context, DepositActivity.class));
                return;
        }
    }
}
