/*
 * Feeds picks into a TransferActivity. A received number goes into the account-number field; a
 * chosen bank sets the activity's token and bank text, dismisses its sheet and refreshes the
 * submit button.
 */
package app.ui;

import com.w38s.RequestContactActivity;
import com.w38s.madera.TransferActivity;

import app.listeners.TextCallback;
import app.listing.OnContactSelectedListener;
import app.model3.Account2;

public final class TransferPickListener implements TextCallback, OnContactSelectedListener {
    public final TransferActivity activity;

    public TransferPickListener(TransferActivity activity) {
        this.activity = activity;
    }

    /**
     * bankCode is not used; only number is written, through setTextKeepCursor.
     */
    @Override
    public final void onTextReceived(String number, String bankCode) {
        RequestContactActivity.setTextKeepCursor(activity.accountNumberInput, number);
    }

    @Override
    public final void onContactSelected(int position, Account2 item) {
        int constant = TransferActivity.DEFAULT_FLAG;
        activity.inquiryToken = item.code;
        activity.bankInput.setText(item.name);

        // The cursor is moved to the end of the name only while the field has focus.
        if (activity.bankInput.isFocused()) {
            activity.bankInput.setSelection(item.name.length());
        }

        if (activity.bottomSheetDialog != null) {
            activity.bottomSheetDialog.dismiss();
        }

        // Runs last, so it sees the new token and bank text.
        activity.updateSubmitButton();
    }
}
