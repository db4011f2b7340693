/*
 * Handles clicks on the transfer screen, with the variant picking the action. The actions are a
 * back press, closing the bottom sheet (with or without opening a URL), the balance toggle, the
 * bank list dialog, a contact picker, preset amounts, and submit. Submit runs every form check so
 * all errors show at once. It then either reuses the last inquiry or starts a new one. All state
 * is read from TransferActivity fields: inquiryToken (a key into bankList), the last inquiry's
 * bankCode, accountHolder and referenceNumber, balance, and the amount limits.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import android.content.DialogInterface;
import app.listeners.BaseActivity;
import app.model3.AppStore;
import app.network.AppToast;
import app.callback2.HtmlUtils;
import com.google.android.material.textfield.TextInputLayout;
import com.orderkuota.app.R;
import com.w38s.madera.TransferActivity;

import org.json.JSONException;

public final class TransferClickListener implements View.OnClickListener {
    public final int variant;
    public final TransferActivity activity;

    public TransferClickListener(TransferActivity activity, int variant) {
        this.variant = variant;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.variant) {
            case 0:
                int i = TransferActivity.DEFAULT_FLAG;
                this.activity.getOnBackPressedDispatcher().onBackPressed();
                return;
            case 1:
                this.activity.bottomSheetDialog.dismiss();
                // The sheet is dismissed first, then the URL held in inquiryStatus.viewPager is
                // opened through prefs; the cast fails if that field is not a String.
                this.activity.prefs.openUrl((String) this.activity.inquiryStatus.viewPager);
                return;
            case 2:
                this.activity.bottomSheetDialog.dismiss();
                return;
            case 3:
                // Swaps the shown balance with the one kept in the tag, filling in the placeholder
                TransferActivity transferActivity = this.activity;
                if (transferActivity.balanceView.getText().toString().contains("*")) {
                    transferActivity.balanceView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.outline_visibility_off_24, 0);
                } else {
                    transferActivity.balanceView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.outline_visibility_24, 0);
                }
                String charSequence = transferActivity.balanceView.getText().toString();
                TextView textView = transferActivity.balanceView;
                textView.setText((String) textView.getTag());
                transferActivity.balanceView.setTag(charSequence);
                // This handles the dot3 placeholder after the swap. If both the text and the tag
                // are placeholders, the tag gets the formatted balance so the next click reveals
                // it. Otherwise the shown text itself becomes the formatted balance.
                if (transferActivity.balanceView.getText().toString().equals(transferActivity.getString(R.string.dot3))) {
                    if (((String) transferActivity.balanceView.getTag()).equals(transferActivity.getString(R.string.dot3))) {
                        TextView textView2 = transferActivity.balanceView;
                        AppStore appStore = transferActivity.prefs;
                        long j = transferActivity.balance;
                        appStore.getClass();
                        textView2.setTag(AppStore.formatRupiah(j));
                        return;
                    } else if (transferActivity.balanceView.getText().toString().equals(transferActivity.getString(R.string.dot3))) {
                        TextView textView3 = transferActivity.balanceView;
                        AppStore appStore2 = transferActivity.prefs;
                        long j2 = transferActivity.balance;
                        appStore2.getClass();
                        textView3.setText(AppStore.formatRupiah(j2));
                        return;
                    } else {
                        return;
                    }
                }
                return;
            case 4:
                // While the bank dropdown popup is showing, the bank list dialog is opened
                // instead; otherwise any open bottom sheet is dismissed. A JSONException leaves
                // the screen unchanged.
                if (!this.activity.bankInput.isPopupShowing()) {
                    DialogInterface dialogHandle = this.activity.bottomSheetDialog;
                    if (dialogHandle != null) {
                        dialogHandle.dismiss();
                    }
                } else {
                    try {
                        this.activity.showBankListDialog();
                    } catch (JSONException e) {
                    }
                }
                return;
            case 5:
                int i2 = TransferActivity.DEFAULT_FLAG;
                TransferActivity transferActivity2 = this.activity;
                transferActivity2.getClass();
                try {
                    transferActivity2.showBankListDialog();
                    return;
                } catch (JSONException e2) {
                    return;
                }
            case 6:
                int i3 = TransferActivity.DEFAULT_FLAG;
                this.activity.requestContact(new ContactsDialog(this.activity));
                return;
            case 7:
                int i4 = TransferActivity.DEFAULT_FLAG;
                // Each preset button passes a fixed value to addAmount: this one passes 10000, and
                // cases 8 to 10 pass 50000, 100000 and 200000.
                this.activity.addAmount(10000L);
                return;
            case 8:
                int i5 = TransferActivity.DEFAULT_FLAG;
                this.activity.addAmount(50000L);
                return;
            case 9:
                int i6 = TransferActivity.DEFAULT_FLAG;
                this.activity.addAmount(100000L);
                return;
            case 10:
                int i7 = TransferActivity.DEFAULT_FLAG;
                this.activity.addAmount(200000L);
                return;
            default:
                // Validates the form, then reuses a matching inquiry or starts a new one
                boolean z = false;
                // Each input's TextInputLayout sits two parents above the input, so the error is
                // set on the surrounding layout; any other nesting breaks the cast.
                TextInputLayout textInputLayout = (TextInputLayout) this.activity.bankInput.getParent().getParent();
                TextInputLayout textInputLayout2 = (TextInputLayout) this.activity.accountNumberInput.getParent().getParent();
                // All non-digits are stripped, so an entry such as "Rp 10.000" becomes "10000";
                // this digit string is also what is sent on.
                String replaceAll = this.activity.amountInput.getText().toString().replaceAll("\\D", "");
                if (replaceAll.isEmpty()) {
                    AppToast.showError(this.activity.activity, this.activity.getString(R.string.error_transfer_amount));
                    z = true;
                } else {
                    // More than 19 digits overflows long, and Long.valueOf then throws
                    // NumberFormatException.
                    long longValue = Long.valueOf(replaceAll).longValue();
                    long j3;
                    try {
                        // The total to cover is the amount plus the selected bank's fee plus
                        // availableBalance; for example 50000 + 2500 + 0 = 52500. If the bankList
                        // lookup throws JSONException, the bare amount is used instead.
                        j3 = longValue + this.activity.bankList.getJSONObject(this.activity.inquiryToken).getLong("fee") + this.activity.availableBalance;
                    } catch (JSONException e4) {
                        j3 = longValue;
                    }
                    // Limits are inclusive and checked on the amount without the fee. The balance
                    // check runs only when the amount is in range; with a minimum of 10000, an
                    // amount of 9000 shows err_send_money_2 with {MIN} and {MAX} filled in.
                    if (this.activity.minAmount <= longValue && this.activity.maxAmount >= longValue) {
                        if (j3 > this.activity.balance) {
                            BaseActivity baseActivity2 = this.activity.activity;
                            String string2 = this.activity.getString(R.string.err_transfer);
                            // The total j3 and the {RP} token are passed to
                            // HtmlUtils.replaceRupiah to build the insufficient-balance message.
                            AppToast.showError(baseActivity2, HtmlUtils.replaceRupiah(this.activity.prefs, j3, string2, "{RP}"));
                            z = true;
                        }
                    } else {
                        BaseActivity baseActivity = this.activity.activity;
                        String string = this.activity.getString(R.string.err_send_money_2);
                        AppStore appStore3 = this.activity.prefs;
                        long j4 = this.activity.minAmount;
                        appStore3.getClass();
                        String replace = string.replace("{MIN}", AppStore.formatRupiah(j4));
                        AppStore appStore4 = this.activity.prefs;
                        long j5 = this.activity.maxAmount;
                        appStore4.getClass();
                        AppToast.showError(baseActivity, replace.replace("{MAX}", AppStore.formatRupiah(j5)));
                        z = true;
                    }
                }
                // A null inquiryToken means no bank is chosen, so the error goes on the bank
                // field's layout.
                if (this.activity.inquiryToken == null) {
                    textInputLayout.setError(this.activity.toErrorText(this.activity.getString(R.string.err_send_money_3)));
                    textInputLayout.setErrorEnabled(true);
                    z = true;
                }
                // An account number that is missing or shorter than 6 characters fails here.
                if (this.activity.accountNumberInput.getText() == null || this.activity.accountNumberInput.getText().length() < 6) {
                    textInputLayout2.setError(this.activity.toErrorText(this.activity.getString(R.string.err_send_money_5)));
                    textInputLayout2.setErrorEnabled(true);
                    z = true;
                }
                if (!z) {
                    TransferActivity transferActivity3 = this.activity;
                    // The last inquiry is reused only when its three fields are set, its bankCode
                    // matches the current inquiryToken, and its accountHolder equals the typed
                    // account number.
                    boolean contains = transferActivity3.bankCode != null && transferActivity3.accountHolder != null && transferActivity3.referenceNumber != null && transferActivity3.bankCode.equals(transferActivity3.inquiryToken) && transferActivity3.accountHolder.equals(transferActivity3.accountNumberInput.getText().toString());
                    if (contains) {
                        try {
                            // The detail dialog reuses the cached referenceNumber with the
                            // digit-only amount; a JSONException falls back to a fresh inquiry.
                            this.activity.showTransferDetailDialog(this.activity.inquiryToken, this.activity.accountNumberInput.getText().toString(), this.activity.referenceNumber, replaceAll);
                        } catch (JSONException e6) {
                            this.activity.requestInquiry(this.activity.inquiryToken, this.activity.accountNumberInput.getText().toString(), replaceAll);
                        }
                    } else {
                        this.activity.requestInquiry(this.activity.inquiryToken, this.activity.accountNumberInput.getText().toString(), replaceAll);
                    }
                }
                return;
        }
    }
}
