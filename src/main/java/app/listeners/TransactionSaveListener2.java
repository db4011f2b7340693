/*
 * Applies the receipt settings dialog for a transaction. It covers an optional new selling price
 * with a kasbon or lunas type and a share flag, plus a print header and footer kept in
 * preferences. When sellingPriceUpdated is still false at the end, it shares the receipt image
 * straight away with the header and footer text taken here.
 */
package app.listeners;

import android.content.DialogInterface;
import android.widget.RadioGroup;

import app.util.ViewUtils;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.orderkuota.app.R;
import com.w38s.TransactionDetailsActivity;

public final class TransactionSaveListener2 implements DialogInterface.OnClickListener {
    public final TransactionDetailsActivity activity;
    public final TextInputEditText amountField;
    public final RadioGroup typeGroup;
    public final MaterialCheckBox shareCheckBox;
    public final TextInputEditText headerField;
    public final TextInputEditText footerField;

    public TransactionSaveListener2(TransactionDetailsActivity a, TextInputEditText af, RadioGroup rg, MaterialCheckBox sc, TextInputEditText hf, TextInputEditText ff) {
        this.activity = a;
        this.amountField = af;
        this.typeGroup = rg;
        this.shareCheckBox = sc;
        this.headerField = hf;
        this.footerField = ff;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TransactionDetailsActivity a = activity;
        // The flag is reset first so the check at the end reflects only this click.
        a.sellingPriceUpdated = false;
        // The amount is only parsed when the field contains digits, so a field without any leaves
        // the price untouched and goes straight on to the header and footer.
        if (amountField.getText() != null && !ViewUtils.isEmpty(amountField) && !amountField.getText().toString().replaceAll("\\D", "").isEmpty()) {
            // Non-digits are stripped before parsing, so Rp 12.500 becomes 12500, which
            // formatRupiah formats before ,00 is removed. A digit run longer than a long can hold
            // makes parseLong throw NumberFormatException, which is not caught here.
            a.sellingPrice = a.prefs.formatRupiah(Long.parseLong(amountField.getText().toString().replaceAll("\\D", ""))).replace(",00", "");
            a.updateSellingPrice(amountField.getText().toString().replaceAll("\\D", ""), (typeGroup.getCheckedRadioButtonId() == R.id.kasbon) ? "kasbon" : "lunas", "share", shareCheckBox.isChecked());
        }
        String hdr = "";
        String ftr = "";
        if (headerField.getText() != null && !ViewUtils.isEmpty(headerField)) {
            // The header is cut to its first 180 characters, and the footer below to 360. A field
            // that fails its check leaves the stored value unchanged and passes an empty string to
            // shareReceiptImage.
            hdr = headerField.getText().length() > 180 ? headerField.getText().toString().substring(0, 180) : headerField.getText().toString();
            if (!hdr.isEmpty())
                a.prefs.prefs.edit().putString("print_header", hdr).apply();
            else
                a.prefs.prefs.edit().remove("print_header").apply();
        }
        if (footerField.getText() != null && !ViewUtils.isEmpty(footerField)) {
            ftr = footerField.getText().length() > 360 ? footerField.getText().toString().substring(0, 360) : footerField.getText().toString();
            if (!ftr.isEmpty())
                a.prefs.prefs.edit().putString("print_footer", ftr).apply();
            else
                a.prefs.prefs.edit().remove("print_footer").apply();
        }
        if (!a.sellingPriceUpdated)
            a.shareReceiptImage(hdr, ftr);
    }
}
