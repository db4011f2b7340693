package fb.ui;

import android.view.View;

import java.util.ArrayList;

import app.model3.Account2;

/** The bank field of the e-wallet cash withdrawal form and its end icon: open the bank picker. */
public final class BankPickerListener implements View.OnClickListener {
    public final CashOutFormFragment form;
    public final ArrayList<Account2> banks;
    public final int kind;

    public BankPickerListener(CashOutFormFragment form, ArrayList<Account2> banks, int kind) {
        this.form = form;
        this.banks = banks;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        form.showBankPicker(banks);
    }
}
