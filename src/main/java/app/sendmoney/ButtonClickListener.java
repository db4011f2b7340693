/*
 * Handles the clicks on the send-money form. The kind chosen at construction selects the action:
 * opening or closing the bank and branch pickers, adding a fixed sum to the amount, or validating
 * the form. Validation reads the owning SendMoneyFragment's fields, bank table, fees and limits
 * and marks each failing input. Only when nothing failed does it build the request parameters and
 * pass them to inquireAccount.
 */
package app.sendmoney;

import android.content.Context;
import android.view.View;

import com.google.android.material.textfield.TextInputLayout;
import com.orderkuota.app.R;

import app.model3.AppStore;
import app.network.BoldTypefaceSpan;
import app.network.AppToast;
import app.util.ViewUtils;


import java.util.HashMap;


import org.json.JSONException;
import java.util.Objects;

public final class ButtonClickListener implements View.OnClickListener {

    /**
     * Selects the action in onClick: 0 and 2 react to clicks on the bank and branch fields, 1 and
     * 3 open their dialogs directly, 4 to 7 add amounts, and any other value submits the form.
     */
    public final int kind;
    public final SendMoneyFragment owner;

    public ButtonClickListener(SendMoneyFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                SendMoneyFragment f0 = owner;
                // While the suggestion popup is open, the click opens the full bank dialog
                // instead; otherwise it only closes an open contact dialog. A JSONException from
                // building the dialog is swallowed.
                if (f0.bankField.isPopupShowing()) {
                    try {
                        f0.showBankDialog();
                    } catch (JSONException e) {
                    }
                    return;
                } else if (f0.contactDialog != null) {
                    f0.contactDialog.dismiss();
                    return;
                } else {
                    return;
                }
            case 1:
                SendMoneyFragment f1 = owner;
                try {
                    f1.showBankDialog();
                } catch (JSONException e) {
                }
                return;
            case 2:
                SendMoneyFragment f2 = owner;
                if (f2.branchField.isPopupShowing()) {
                    try {
                        f2.showBranchDialog();
                    } catch (JSONException e) {
                    }
                    return;
                } else if (f2.contactDialog != null) {
                    f2.contactDialog.dismiss();
                    return;
                } else {
                    return;
                }
            case 3:
                SendMoneyFragment f3 = owner;
                try {
                    f3.showBranchDialog();
                } catch (JSONException e) {
                }
                return;
            case 4:
                // Kinds 4 to 7 add the fixed sums 10000, 50000, 100000 and 200000 to the entered
                // amount.
                owner.addToAmount(10000L);
                return;
            case 5:
                owner.addToAmount(50000L);
                return;
            case 6:
                owner.addToAmount(100000L);
                return;
            case 7:
                owner.addToAmount(200000L);
                return;
            default:
                SendMoneyFragment f7 = owner;
                // Non-digits are stripped, so a formatted entry such as 1.250.000 becomes 1250000
                // and an account number typed with dashes keeps only its digits.
                String amountRaw = Objects.requireNonNull(f7.amountField.getText()).toString().replaceAll("\\D", "");
                String accountNumberRaw = Objects.requireNonNull(f7.accountNumberField.getText()).toString().replaceAll("\\D", "");
                TextInputLayout bankLayout = (TextInputLayout) f7.bankField.getParent().getParent();
                TextInputLayout branchLayout = (TextInputLayout) f7.branchField.getParent().getParent();
                TextInputLayout accountLayout = (TextInputLayout) f7.accountNumberField.getParent().getParent();
                // Earlier errors are cleared first, so only the problems found by this click stay
                // marked.
                bankLayout.setErrorEnabled(false);
                branchLayout.setErrorEnabled(false);
                accountLayout.setErrorEnabled(false);
                boolean hasError = amountRaw.isEmpty();
                if (hasError) {
                    AppToast.showError(f7.requireContext(), f7.getString(R.string.error_transfer_amount));
                } else {
                    long amount = Long.valueOf(amountRaw);
                    long totalAmount = amount;
                    try {
                        // The total adds the selected bank's fee and the base fee: 50000 entered,
                        // with a bank fee of 2500 and baseFee 1000, gives 53500. If the lookup
                        // throws, the total stays equal to the amount.
                        totalAmount += f7.banks.getJSONObject(f7.selectedBankCode).getLong("fee") + f7.baseFee;
                    } catch (JSONException e) {
                    }
                    // The limits apply to the entered amount, the balance check to the amount plus fees
                    if (f7.minAmount > amount || f7.maxAmount < amount) {
                        hasError = true;
                        Context context = f7.requireContext();
                        AppToast.showError(context, f7.getString(R.string.err_send_money_2)
                                .replace("{MIN}", AppStore.formatRupiah(f7.minAmount))
                                .replace("{MAX}", AppStore.formatRupiah(f7.maxAmount)));
                    } else
                    if (totalAmount > f7.lastUpdate) {
                        // This check runs only when the amount is within the limits, because it
                        // sits in the else branch, so a click shows at most one amount toast.
                        hasError = true;
                        AppToast.showError(f7.requireContext(), f7.getString(R.string.err_transfer).replace("{RP}", AppStore.formatRupiah(totalAmount)));
                    }
                }
                // Bank and account checks run even after an amount error, so every invalid field
                // is marked in one pass.
                if (f7.selectedBankCode == null) {
                    bankLayout.setError(BoldTypefaceSpan.create(f7.requireContext(), f7.getString(R.string.err_send_money_3)));
                    bankLayout.setErrorEnabled(true);
                    hasError = true;
                }
                // Account numbers need at least 6 digits after stripping: 12345 fails and 123456
                // passes.
                if (accountNumberRaw.length() < 6) {
                    accountLayout.setError(BoldTypefaceSpan.create(f7.requireContext(), f7.getString(R.string.err_send_money_5)));
                    accountLayout.setErrorEnabled(true);
                    hasError = true;
                }
                if (!hasError) {
                    String bankCode = f7.selectedBankCode;
                    String str = f7.selectedBranchCode;
                    String remark = f7.remarkField.getText() != null ? f7.remarkField.getText().toString() : "";
                    // The map starts with the check action and the digit-only amount. A missing
                    // branch is sent as an empty string rather than left out.
                    HashMap headers = ViewUtils.buildParams(f7.currencyFormatter, "requests[send_money][action]", "check", "requests[send_money][amount]", amountRaw);
                    headers.put("requests[send_money][bank]", bankCode);
                    if (str == null) {
                        str = "";
                    }
                    headers.put("requests[send_money][branch]", str);
                    headers.put("requests[send_money][account_number]", accountNumberRaw);
                    headers.put("requests[send_money][remark]", remark);
                    f7.inquireAccount(headers, false);
                }
        }
    }
}
