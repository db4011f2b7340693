/*
 * Saves a new selling price entered in a dialog. On the dialog's button click, the amount field is
 * reduced to its digits and a non-cancelable progress dialog is built. A form post is then sent to
 * the activity's pagingKey URL with the price, the update_sp checkbox state and the voucher's id,
 * code and transaction id. The reply goes to TransactionResponseHandler2 with the progress dialog,
 * the voucher, the digit string and the voucher's list index.
 */
package app.listeners;

import android.content.DialogInterface;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.orderkuota.app.R;
import com.w38s.RekapTransaksiActivity;

import java.util.HashMap;

import app.model3.PromoInfo;
import app.network.ApiClient;
import app.progress.ProgressDialog;
import app.progress.ProgressDialogBuilder;
import app.util.ViewUtils;

public final class SellingPriceSaveListener implements DialogInterface.OnClickListener{

    public final RekapTransaksiActivity activity;
    public final MaterialCheckBox checkBox;
    public final PromoInfo voucher;
    public final TextInputEditText amountField;
    /**
     * Passed through untouched to the response handler together with the voucher.
     */
    public final int voucherIndex;

    public SellingPriceSaveListener(final RekapTransaksiActivity activity, final TextInputEditText amountField, final MaterialCheckBox checkBox, final int voucherIndex, final PromoInfo voucher){
        super();
        this.activity = activity;
        this.amountField = amountField;
        this.checkBox = checkBox;
        this.voucherIndex = voucherIndex;
        this.voucher = voucher;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which){
        final int defaultValue = RekapTransaksiActivity.DEFAULT_VALUE;
        final TextInputEditText amountField = this.amountField;
        // A blank field ends the click here, with no request and no progress dialog.
        if(amountField.getText() != null && !ViewUtils.isEmpty(amountField)){
            // Removes every non-digit, so "1.500,-" becomes "1500". Text with no digits at all
            // becomes empty and is ignored by the next line.
            final String prize = amountField.getText().toString().replaceAll("\\D", "");
            if(prize.isEmpty()){ return; }
            final MaterialCheckBox checkBox = this.checkBox;
            final RekapTransaksiActivity activity = this.activity;
            final ProgressDialogBuilder progressDialogBuilder = new ProgressDialogBuilder(activity.activity);
            progressDialogBuilder.message = activity.getString(R.string.processing);
            // Not cancelable, so it stays up until the response handler that receives it dismisses
            // it.
            progressDialogBuilder.cancelable = false;
            final ProgressDialog progressDialog = ViewUtils.build(progressDialogBuilder);
            final HashMap params = ViewUtils.createParams(activity.prefs, "action", "set", "selling_price", prize);
            // A checked box sends "1"; unchecked sends "0".
            params.put("update_sp", checkBox.isChecked() ? "1" : "0");
            final PromoInfo voucher = this.voucher;
            params.put("voucher_id", String.valueOf(voucher.voucherId));
            final String voucherCode = voucher.voucherCode;
            // A null voucher code is sent as an empty string, so the key is always present.
            params.put("voucher_code", voucherCode != null ? voucherCode : "");
            // transaction_id comes from the voucher's id field, while voucher_id comes from its
            // voucherId field.
            params.put("transaction_id", String.valueOf(voucher.id));
            final ApiClient apiClient = activity.apiClient;
            apiClient.postForm(activity.pagingKey, params, new TransactionResponseHandler2(activity, progressDialog, voucher, prize, voucherIndex));
        }
    }
}
