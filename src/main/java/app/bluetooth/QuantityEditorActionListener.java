/*
 * Checks the quantity typed into the order form when the keyboard's Done action fires. On success
 * it stores the quantity in the PaymentForm and reopens the form; on failure it shows the given
 * error on the layout.
 */
package app.bluetooth;

import android.text.Editable;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class QuantityEditorActionListener implements TextView.OnEditorActionListener {

    public final PaymentForm owner;
    public final TextInputEditText input;
    public final TextInputLayout errorLayout;
    public final String errorMessage;

    public QuantityEditorActionListener(PaymentForm owner, TextInputEditText input, TextInputLayout view2, String switchOrderFormA4) {
        this.owner = owner;
        this.input = input;
        this.errorLayout = view2;
        this.errorMessage = switchOrderFormA4;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        PaymentForm thiz = this.owner;
        TextInputEditText mInput = this.input;
        TextInputLayout mLayout = this.errorLayout;
        String mErrorMessage = this.errorMessage;

        // Editor actions other than Done are ignored.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            Editable text = mInput.getText();

            if (text == null || text.length() == 0) {
                mLayout.setError(mErrorMessage);
                mLayout.setErrorEnabled(true);
                return false;
            }

            int quantityInt;
            try {
                // Text that is not a number, or a value beyond int range such as "99999999999", is
                // caught by the NumberFormatException handler.
                quantityInt = Integer.parseInt(text.toString());
            } catch (NumberFormatException e) {
                mLayout.setError(mErrorMessage);
                mLayout.setErrorEnabled(true);
                return false;
            }
            // Both bounds are inclusive. With minQty 1 and maxQty 10, the values 1 and 10 pass,
            // while 0 and 11 show the error.
            if (quantityInt < thiz.selectedProduct.minQty || quantityInt > thiz.selectedProduct.maxQty) {
                mLayout.setError(mErrorMessage);
                mLayout.setErrorEnabled(true);
                return false;
            }

            // reopen runs only after the new quantity has been stored.
            thiz.quantity = quantityInt;
            thiz.reopen();
        }
        // Every path returns false, so the event is never consumed and the default Done handling
        // still runs.
        return false;
    }
}
