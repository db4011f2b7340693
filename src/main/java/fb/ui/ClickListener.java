/*
 * Handles taps on the bank field of the cash-out form. For kind 0 it opens the bank picker with
 * the stored items only while the field's dropdown popup is showing, and otherwise closes an open
 * confirm dialog; any other kind always opens the picker.
 */
package fb.ui;

import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import java.util.ArrayList;

public final class ClickListener implements View.OnClickListener {
    public final int kind;
    public final CashOutFormFragment owner;
    public final ArrayList items;

    public ClickListener(CashOutFormFragment fragment, ArrayList list, int i) {
        this.kind = i;
        this.owner = fragment;
        this.items = list;
    }

    @Override
    public final void onClick(View e) {
        switch(this.kind) {
            case 0: {
                CashOutFormFragment owner = this.owner;
                if (owner.bankInput.isPopupShowing()) {
                    owner.showBankPicker(this.items);
                } else {
                    AppCompatDialog AlertDialog = owner.confirmDialog;
                    if (AlertDialog != null) {
                        AlertDialog.dismiss();
                    }
                }
                return;
            }default: {
                this.owner.showBankPicker(this.items);
            }
        }
    }
}
