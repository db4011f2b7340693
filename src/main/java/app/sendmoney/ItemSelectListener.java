/*
 * Applies a choice from the bank or branch picker to the owning SendMoneyFragment: it stores the
 * selected code, shows its name and closes the contact dialog. Kind 0 handles branches, and any
 * other value handles banks.
 */
package app.sendmoney;

import android.view.View;

import com.google.android.material.textfield.TextInputLayout;
import com.orderkuota.app.R;

import app.listing.OnContactSelectedListener;
import app.model3.Account2;
import app.model3.AppStore;

import org.json.JSONException;

public final class ItemSelectListener implements OnContactSelectedListener {

    public final int kind;
    public final SendMoneyFragment owner;

    public ItemSelectListener(SendMoneyFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onContactSelected(int position, Account2 account) {
        switch (kind) {
            case 0:
                SendMoneyFragment f0 = owner;
                f0.selectedBranchCode = account.code;
                f0.branchField.setText(account.name);
                // The cursor moves to the end of the new text only when the field has focus.
                if (f0.branchField.isFocused()) {
                    f0.branchField.setSelection(account.name.length());
                }
                if (f0.contactDialog != null) {
                    f0.contactDialog.dismiss();
                }
                return;
            default:
                SendMoneyFragment f1 = owner;
                // The bank code is stored before the fee lookup, so the choice is kept even when
                // the fee cannot be read and the field shows R.string.dot3 instead.
                f1.selectedBankCode = account.code;
                TextInputLayout branchLayout = (TextInputLayout) f1.branchField.getParent().getParent();
                branchLayout.setErrorEnabled(false);
                try {
                    // The shown fee is the bank's fee plus baseFee, the same sum the submit check
                    // in ButtonClickListener adds to the amount.
                    f1.feeField.setText(AppStore.formatRupiah(f1.banks.getJSONObject(account.code).getLong("fee") + f1.baseFee));
                } catch (JSONException e) {
                    f1.feeField.setText(R.string.dot3);
                }
                branchLayout.setVisibility(View.GONE);
                f1.bankField.setText(account.name);
                if (f1.bankField.isFocused()) {
                    f1.bankField.setSelection(account.name.length());
                }
                if (f1.contactDialog != null) {
                    f1.contactDialog.dismiss();
                }
                return;
        }
    }
}
