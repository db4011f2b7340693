/*
 * Saves a selling price entered in a dialog. The amount field is reduced to its digits and
 * formatted as rupiah for the activity's sellingPrice. The digits are then sent with the payment
 * type and checkbox state to the activity's update method.
 */
package app.listeners;

import android.content.DialogInterface;
import android.widget.RadioGroup;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.orderkuota.app.R;
import com.w38s.TransactionDetailsActivity;

import app.model3.AppStore;
import app.util.ViewUtils;

public final class TransactionSaveListener implements DialogInterface.OnClickListener {

    public final TransactionDetailsActivity activity;
    public final TextInputEditText amountField;
    public final RadioGroup typeGroup;
    public final MaterialCheckBox checkBox;

    public TransactionSaveListener(TransactionDetailsActivity transactionDetailsActivity, TextInputEditText textInputEditText, RadioGroup radioGroup, MaterialCheckBox materialCheckBox) {
        this.activity = transactionDetailsActivity;
        this.amountField = textInputEditText;
        this.typeGroup = radioGroup;
        this.checkBox = materialCheckBox;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        int flag = TransactionDetailsActivity.DEFAULT_FLAG;
        TextInputEditText textInputEditText = this.amountField;
        // Nothing happens when the field is null, blank, or has no digits at all, such as "Rp".
        if (textInputEditText.getText() == null || ViewUtils.isBlank(textInputEditText) || textInputEditText.getText().toString().replaceAll("\\D", "").isEmpty()) {
            return;
        }
        TransactionDetailsActivity transactionDetailsActivity = this.activity;
        AppStore appStore = transactionDetailsActivity.appStore;
        // Every non-digit is stripped before parsing, so "Rp 15.000" becomes 15000. A digit string
        // beyond the long range makes parseLong throw NumberFormatException.
        long amount = Long.parseLong(textInputEditText.getText().toString().replaceAll("\\D", ""));
        appStore.getClass();
        // Any ",00" in the formatted text is removed before the result is stored as sellingPrice.
        transactionDetailsActivity.sellingPrice = AppStore.formatRupiah(amount).replace(",00", "");
        // The type is "kasbon" only when that radio button is checked, and "lunas" otherwise,
        // including when none is checked.
        transactionDetailsActivity.updateSellingPrice(textInputEditText.getText().toString().replaceAll("\\D", ""), this.typeGroup.getCheckedRadioButtonId() == R.id.kasbon ? "kasbon" : "lunas", "set", this.checkBox.isChecked());
    }
}
