/*
 * Reacts to a choice in a dropdown list. Mode 0 stores the chosen label from a String array into a
 * cash-out filter's fourth slot, storing an empty string for position 0. Any other mode records
 * the clicked position as the payment form's requestCode and clears a text field.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import app.bluetooth.PaymentForm;

import com.google.android.material.textfield.TextInputEditText;
import com.w38s.madera.CashOutActivity;

public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public final Object extra;
    public final Object owner;
    public final int mode;

    public ItemClickListener(Object obj, Object obj2, int i) {
        this.mode = i;
        this.owner = obj;
        this.extra = obj2;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        switch (this.mode) {
            case 0:
                CashOutActivity cashOutActivity = (CashOutActivity) this.owner;
                String[] strArr = (String[]) this.extra;
                if (i == 0) {
                    cashOutActivity.filter.fourth = "";
                } else {
                    // The array is indexed by the clicked position, so it must match the adapter's
                    // item order or the wrong label is stored.
                    cashOutActivity.filter.fourth = strArr[i];
                }
                return;
            default:
                PaymentForm orderFlow = (PaymentForm) this.owner;
                TextView textInputEditText = (TextInputEditText) this.extra;
                // The raw position is stored, so position 0 gives requestCode 0, and the field is
                // emptied after each pick.
                orderFlow.requestCode = i;
                textInputEditText.setText("");
                return;
        }
    }
}
